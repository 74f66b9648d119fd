/*
 * Holds the result of one permission request, pairing a permission name with whether it was
 * granted; equality and hashing use both fields, so the same name with different outcomes counts
 * as distinct.
 */
package unnamed;

public class Permission {

    /**
     * 权限名称
     */
    public final String name;
    /**
     * 是否被允许
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Mixes both fields in the way equals compares them, so equal objects always get equal
        // hashes.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                '}';
    }
}
