// Stand-in for the Paper API, written for SimpleAddons: block data with a growth age.
package org.bukkit.block.data;

public final class Ageable extends BlockData {
    private final int maximumAge;
    private int age;

    public Ageable(int age, int maximumAge) {
        this.age = age;
        this.maximumAge = maximumAge;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getMaximumAge() {
        return maximumAge;
    }
}
