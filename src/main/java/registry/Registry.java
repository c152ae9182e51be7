/*
 * Holds objects in a public set that drops duplicates and keeps their insertion order.
 */
package registry;

import java.util.LinkedHashSet;
import java.util.Set;

public class Registry {
    public final Set<Object> items = new LinkedHashSet<>();
}
