/*
 * Associates each permission with an integer code; HumanResources carries code 4.
 */
package qa.isc.idealHumanResources.enums;

public enum Permission {
    HumanResources(4);

    private int code;

    Permission(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
