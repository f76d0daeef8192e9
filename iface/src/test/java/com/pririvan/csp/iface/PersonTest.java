/*
 * Adds a person with links to brands, channels and customers, then updates it. The update must
 * replace each link set outright instead of adding to it.
 */
package com.pririvan.csp.iface;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PersonTest extends ApiTest {

  private List<Long> links(String table, String column, Object personId) {
    // The table and column names are joined into the SQL text, so only this test's fixed names are
    // passed in.
    return jdbc.queryForList("select " + column + " from " + table + " where person_id = ? order by 1", Long.class, personId);
  }

  @Test
  void addPersonThenUpdateReplacesItsLinks() {
    String token = login("admin", "admin");
    Map<String, Object> person = data("/person/addPerson", "token", token, "name", "Zhao", "enterpriseId", "3", "orgId", "4",
        "creator", "admin", "brandIds", Arrays.asList("11", "12"), "channelIds", Arrays.asList("21"), "customerIds", Arrays.asList("31"));
    Object id = person.get("id");
    assertEquals(Arrays.asList(11L, 12L), links("t_person_brand", "brand_id", id));
    assertEquals(Arrays.asList(21L), links("t_person_channel", "channel_id", id));
    assertEquals(Arrays.asList(31L), links("t_person_customer", "customer_id", id));

    // An empty channel list must clear every channel link.
    data("/person/updatePerson", "token", token, "id", id.toString(), "name", "Qian", "enterpriseId", "3", "orgId", "4",
        "creator", "admin", "brandIds", Arrays.asList("13"), "channelIds", Collections.emptyList(), "customerIds", Arrays.asList("32", "33"));
    assertEquals("Qian", jdbc.queryForObject("select name from t_person where id = ?", String.class, id));
    assertEquals(Arrays.asList(13L), links("t_person_brand", "brand_id", id));
    assertEquals(Collections.emptyList(), links("t_person_channel", "channel_id", id));
    // Two new customer links replace the old one, and 31 is gone.
    assertEquals(Arrays.asList(32L, 33L), links("t_person_customer", "customer_id", id));
  }
}
