-- Every table is t_ plus its business type in underscores; ids come from IDGenerator.
create table if not exists t_enterprise (id int8 primary key, enterprise_name varchar(200), enterprise_level varchar(20), create_time timestamp);
create table if not exists t_brand (id int8 primary key, brand_name varchar(200), enterprise_id int8, create_time timestamp);
create table if not exists t_role (id int8 primary key, role_code varchar(100), role_name varchar(200), enterprise_id int8, org_id int8, status varchar(20), create_time timestamp);
create table if not exists t_role_function (id int8 primary key, role_code varchar(100), function_code varchar(100), enterprise_id int8, org_id int8, create_date timestamp);
create table if not exists t_user (id int8 primary key, user_code varchar(100), password varchar(100), enterprise_id int8, org_id int8, person_id int8);
create table if not exists t_user_role (id int8 primary key, role_code varchar(100), user_code varchar(100), enterprise_id int8, org_id int8, create_date timestamp);
create table if not exists t_person (id int8 primary key, name varchar(200), enterprise_id int8, org_id int8, creator varchar(100));
create table if not exists t_person_brand (id int8 primary key, person_id int8, brand_id int8, enterprise_id int8, creator varchar(100), create_time timestamp);
create table if not exists t_person_channel (id int8 primary key, person_id int8, channel_id int8, enterprise_id int8, org_id int8, creator varchar(100), create_time timestamp);
create table if not exists t_person_customer (id int8 primary key, person_id int8, customer_id int8, enterprise_id int8, org_id int8, creator varchar(100), create_time timestamp);
create table if not exists t_customer (id int8 primary key, name varchar(200), enterprise_id int8, master_id int8);
create table if not exists t_customer_product (id int8 primary key, enterprise_id int8, customer_id int8, product_id int8);
create table if not exists t_product (id int8 primary key, name varchar(200), num varchar(100));
create table if not exists t_product_type (id int8 primary key, name varchar(200), parent_type_id int8, brand_id int8);
create table if not exists t_product_type_rel (id int8 primary key, product_id int8, product_type_id int8);
create table if not exists t_product_specification_rel (id int8 primary key, product_id int8, specification_id int8);
create table if not exists t_function (id int8 primary key, function_name varchar(200), url varchar(500), function_code varchar(100), parent_code varchar(100), level varchar(20), remark varchar(500), f_type varchar(20), sort int4 not null default 0);
create table if not exists t_sys_sql (id int8 primary key, sql_key varchar(100), sql_value text, common varchar(1));
