// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share target known only by its name;
// OnekeyShare hands one to the PlatformActionListener callbacks.
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
