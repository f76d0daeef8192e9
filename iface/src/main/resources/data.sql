-- The first user: admin / admin (the password is stored as its MD5).
insert into t_user (id, user_code, password) values (1, 'admin', '21232f297a57a5a743894a0e4a801fc3') on conflict do nothing;

-- Stored SQL: FreeMarker first, then named parameters. common '0' is internal, common '1' is open to /sys/list and /sys/page.
insert into t_sys_sql (id, sql_key, sql_value, common) values
(1, 'getUserInfo', 'select u.*, pb.brand_id from t_user u left join t_person_brand pb on pb.person_id = u.person_id where u.user_code = :userCode and u.password = :pass', '0'),
(2, 'queryLevelFunction', 'select function_code from t_function where level = :enterpriseLevel', '0'),
(3, 'queryRoleFunction', 'select id, function_code from t_role_function where enterprise_id = :enterpriseId::int8 and org_id = :orgId::int8 and role_code = :roleCode', '0'),
(4, 'queryUserFunction', 'select distinct f.function_code, f.function_name, f.parent_code, f.url, f.sort from t_user_role ur join t_role_function rf on rf.role_code = ur.role_code and rf.enterprise_id = ur.enterprise_id and rf.org_id = ur.org_id join t_function f on f.function_code = rf.function_code where ur.user_code = :userCode<#if fType??> and f.f_type = :fType</#if>', '0'),
(5, 'checkPower', 'select rf.id from t_user_role ur join t_role_function rf on rf.role_code = ur.role_code and rf.enterprise_id = ur.enterprise_id and rf.org_id = ur.org_id where ur.user_code = :userCode and rf.function_code = :functionCode', '0'),
(6, 'queryCustomerByMasterId', 'select id from t_customer where enterprise_id = :enterpriseId::int8 and master_id = :masterId::int8', '0'),
(7, 'batchDeleteRoleFunction', 'delete from t_role_function where enterprise_id = :enterpriseId::int8 and role_code = ''admin'' and org_id in (select id from t_customer where master_id = :orgId::int8) and org_id <> :exceptOrgId::int8 and function_code in (<#list 0..functionCodeCount as i>:functionCode${i?c}<#sep>, </#list>)', '0'),
(8, 'baseSysSql', 'select id, sql_key, sql_value, common from t_sys_sql<#if sqlKey?has_content> where sql_key = :sqlKey</#if> order by id', '1')
on conflict do nothing;
