/*
 * Mutable key and value string pair. The no-argument constructor leaves both fields null.
 */
package com.tordalia.xinzuhui.bean;

public class SelectorInfo {

    public String key;
    public String value;

    public SelectorInfo() {
    }

    public SelectorInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
