/*
 * Exposes a single name through a getter, with no setter or constructor here to assign it.
 */
package com.tu.bean;

public class NameHolder {

  private String name;

    public String getName() {
        return name;
    }
}
