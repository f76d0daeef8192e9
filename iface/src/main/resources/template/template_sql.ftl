select sql_value from t_sys_sql where sql_key = '${sqlKey?replace("'", "''")}'<#if common??> and common = '${common?replace("'", "''")}'</#if>
