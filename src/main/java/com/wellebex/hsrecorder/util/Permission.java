/*
 * Immutable value holding a permission name, whether it was granted, and whether the rationale
 * should be shown. The two-argument constructor sets the rationale flag to false. equals and
 * hashCode use all three fields, so two results for the same name that differ in either flag are
 * unequal.
 */
package com.wellebex.hsrecorder.util;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this ==o) return true;
        if (o==null||getClass()!=o.getClass()) return false;
        Permission that=(Permission) o;
        if (granted!=that.granted) return false;
        if (shouldShowRequestPermissionRationale!=that.shouldShowRequestPermissionRationale) {
            return false;
        }
        // name must be non-null here and in hashCode, or these methods throw.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31; for example, granted true and rationale false
        // give (31*h+1)*31 for name hash h, matching equals.
        int result=name.hashCode();
        result=31*result+(granted?1:0);
        result=31*result+(shouldShowRequestPermissionRationale?1:0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
