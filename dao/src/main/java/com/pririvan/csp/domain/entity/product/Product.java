/*
 * A mutable product row: id, name and num, each with a plain getter and setter and no other logic.
 */
package com.pririvan.csp.domain.entity.product;

public class Product {

    private Long id;
    private String name;
    private String num;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
