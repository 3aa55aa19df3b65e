/*
 * Lists three API environments, and toString returns each one's lowercase string, such as "beta".
 */
package com.project.library.constants;

public enum EnvironmentType {
    //开发、内测、生产环境api
    DEV("dev"), BETA("beta"), PROD("prod");
    private String type;
    EnvironmentType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return this.type;
    }
}
