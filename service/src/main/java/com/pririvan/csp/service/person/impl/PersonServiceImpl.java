/*
 * Creates and updates staff records along with their links to brands, channels and customers. Both
 * entry points read enterpriseId, orgId, creator and three optional id lists from one parameter
 * map and write the person row. They then hand each list to a helper that builds one link row per
 * id and batch-inserts them. Updating replaces links rather than diffing them: for each link table
 * it deletes every row for the person and enterprise, then reinserts from the new list. An absent
 * or empty list therefore leaves the person with no links of that kind.
 */
package com.pririvan.csp.service.person.impl;

import com.pririvan.csp.dao.common.BaseDao;
import com.pririvan.csp.service.common.BaseServiceImpl;
import com.pririvan.csp.service.person.PersonService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("personService")
public class PersonServiceImpl extends BaseServiceImpl implements PersonService {

    @Autowired
    BaseDao baseDao;

    @Override
    public Long createPerson(Map<String, Object> param) {
        // enterpriseId, orgId and creator are required: a missing key throws NullPointerException
        // and a non-numeric id throws NumberFormatException, both before anything is saved.
        Long enterpriseId = Long.parseLong(param.get("enterpriseId").toString());
        Long orgId = Long.parseLong(param.get("orgId").toString());
        String creator = param.get("creator").toString();

        // The id lists are optional, and a null or empty list skips that link type. Elements may
        // be numbers or numeric strings, because each one is parsed from its toString.
        List brandIds = (List) param.get("brandIds");
        List channelIds = (List) param.get("channelIds");
        List customerIds = (List) param.get("customerIds");

        // The whole input map, which still holds the id lists and creator, is passed to saveMap as
        // the person row; the returned id keys every link.
        long personId = baseDao.saveMap("person", param);
        initPersonBrand(enterpriseId, personId, brandIds, creator);
        initPersonChannel(enterpriseId, personId, orgId, channelIds, creator);
        initPersonCustomer(enterpriseId, personId, orgId, customerIds, creator);

        return personId;
    }


    @Override
    public void updatePerson(Map<String, Object> param) {
        // id selects the person to update and also scopes the three link deletes below.
        Long id = Long.parseLong(param.get("id").toString());
        Long enterpriseId = Long.parseLong(param.get("enterpriseId").toString());
        Long orgId = Long.parseLong(param.get("orgId").toString());
        String creator = param.get("creator").toString();

        List brandIds = (List) param.get("brandIds");
        List channelIds = (List) param.get("channelIds");
        List customerIds = (List) param.get("customerIds");


        baseDao.updateMap("person", param);

        // Positional parameters shared by all three deletes, in the order person_id then
        // enterprise_id.
        List deleteParam = new ArrayList();
        deleteParam.add(id);
        deleteParam.add(enterpriseId);

        String delPersonBrandString = "delete from t_person_brand where person_id = ? and enterprise_id = ?";
        // Deleting before reinserting makes the new list the complete set of links; without it,
        // each update would add another copy of the links that already exist.
        baseDao.executeSql(delPersonBrandString, deleteParam);
        initPersonBrand(enterpriseId, id, brandIds, creator);

        String delPersonChannelString = "delete from t_person_channel where person_id = ? and enterprise_id = ?";
        baseDao.executeSql(delPersonChannelString, deleteParam);
        initPersonChannel(enterpriseId, id, orgId, channelIds, creator);

        String delPersonCustomerString = "delete from t_person_customer where person_id = ? and enterprise_id = ?";
        baseDao.executeSql(delPersonCustomerString, deleteParam);
        initPersonCustomer(enterpriseId, id, orgId, customerIds, creator);
    }


    /**
     * 建立员工和品牌的关联
     */
    private void initPersonBrand(long enterpriseId, long personId, List brandIds, String creator) {
        // A null or empty list writes nothing; otherwise one row per element, each with its own
        // createTime, goes in a single batch insert, and a repeated id yields one row each time.
        if (brandIds != null && !brandIds.isEmpty()) {
            List<Map<String, Object>> personBrandList = new ArrayList<Map<String, Object>>();

            for (Object brandId : brandIds) {
                Map<String, Object> personBrand = new HashMap<>();
                personBrand.put("enterpriseId", enterpriseId);
                // Example: brandIds [3, "7"] yields two rows with brandId 3L and 7L.
                personBrand.put("brandId", Long.parseLong(brandId.toString()));
                personBrand.put("personId", personId);
                personBrand.put("createTime", new Date());
                personBrand.put("creator", creator);
                personBrandList.add(personBrand);
            }
            baseDao.batchInsertMap("personBrand", personBrandList);
        }
    }

    /**
     * Same pattern as the brand links, except each row also carries orgId.
     */
    private void initPersonChannel(long enterpriseId, long personId, long orgId, List channelIds, String creator) {
        if (channelIds != null && !channelIds.isEmpty()) {
            List<Map<String, Object>> personChannelList = new ArrayList<Map<String, Object>>();

            for (Object channelId : channelIds) {
                Map<String, Object> personChannel = new HashMap<String, Object>();
                personChannel.put("enterpriseId", enterpriseId);
                personChannel.put("orgId", orgId);
                personChannel.put("channelId", Long.parseLong(channelId.toString()));
                personChannel.put("personId", personId);
                personChannel.put("createTime", new Date());
                personChannel.put("creator", creator);
                personChannelList.add(personChannel);
            }
            baseDao.batchInsertMap("personChannel", personChannelList);
        }
    }

    /**
     * Same pattern as the channel links, one row per customer id including orgId, inserted in one
     * batch.
     */
    private void initPersonCustomer(long enterpriseId, long personId, long orgId, List customerIds, String creator) {
        if (customerIds != null && !customerIds.isEmpty()) {
            List<Map<String, Object>> personCustomerList = new ArrayList<>();

            for (Object customerId : customerIds) {
                Map<String, Object> personCustomer = new HashMap<>();
                personCustomer.put("enterpriseId", enterpriseId);
                personCustomer.put("orgId", orgId);
                personCustomer.put("customerId", Long.parseLong(customerId.toString()));
                personCustomer.put("personId", personId);
                personCustomer.put("createTime", new Date());
                personCustomer.put("creator", creator);
                personCustomerList.add(personCustomer);
            }
            baseDao.batchInsertMap("personCustomer", personCustomerList);
        }
    }

}
