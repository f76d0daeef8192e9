/*
 * Holds a permission as declared in code, to be saved as a t_function row. Every field except id
 * is set once by the constructor and then only read. Nothing here assigns id, so it stays null on
 * a newly built instance.
 */
package com.pririvan.csp.domain.entity.power;

/**
 * A function (permission) as declared in code; saved into t_function.
 */
public class Function {

    /**
     * Has no setter, so this class never fills it.
     */
    private Long id;
    private String functionName;
    private String url;
    private String functionCode;
    private String parentCode;
    /**
     * A string, not a number; EnterpriseTest counts the rows with level '1' to match the admin
     * role's grants.
     */
    private String level;
    private String remark;

    public Function(String functionName, String url, String functionCode, String parentCode, String level,
            String remark) {
        this.functionName = functionName;
        this.url = url;
        this.functionCode = functionCode;
        this.parentCode = parentCode;
        this.level = level;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getUrl() {
        return url;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getLevel() {
        return level;
    }

    public String getRemark() {
        return remark;
    }
}
