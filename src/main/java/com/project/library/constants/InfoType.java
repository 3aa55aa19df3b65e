package com.project.library.constants;

/**
 * 请求方式
 */
public enum InfoType {
    GET_REQUEST("GET"), POST_REQUEST("POST");
    private String type;

    InfoType(String type) {
        this.type = type;
    }

    /**
     * Returns the HTTP method, e.g. POST_REQUEST gives "POST".
     */
    @Override
    public String toString() {
        return this.type;
    }
}
