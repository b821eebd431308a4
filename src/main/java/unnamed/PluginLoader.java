/*
 * Builds a map for each key class that IRouteLoad implementations fill in, and returns its values
 * as a list. loadPlugins must run for a class before getPlugins can return anything for it.
 */
package unnamed;

import com.brabevel.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PluginLoader {

    /**
     * Keyed by the class passed to loadPlugins. Each value maps names to objects as set by
     * onInitStatistics.
     */
    public static HashMap<Class, HashMap<String, Object>> pluginMaps = new HashMap<>();

    // Instantiates every IRouteLoad among the given classes and lets it fill the map kept for pluginClass
    public static void loadPlugins(Class pluginClass, Set<String> pluginClassNames) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if(pluginClass == null || pluginClassNames == null) {
            return;
        }
        // Each call makes a fresh map, which replaces any earlier one for the same key.
        HashMap<String, Object> statisticsMap = new HashMap<String, Object>();
        for (String pluginClassName : pluginClassNames) {
            // Classes that are not IRouteLoad types are loaded but skipped. An unknown name throws
            // and stops the loop before anything is stored.
            Class<?> clazz = Class.forName(pluginClassName);
            if (IRouteLoad.class.isAssignableFrom(clazz)) {
                final IRouteLoad routeLoad = (IRouteLoad) clazz.newInstance();
                routeLoad.onInitStatistics(statisticsMap);
            }
        }
        pluginMaps.put(pluginClass, statisticsMap);
    }


    public static  <Plugin> List<Plugin> getPlugins(Class<Plugin> pluginInterfaceClass) {
        HashMap pluginMap = pluginMaps.get(pluginInterfaceClass);
        // Returns null, not an empty list, when nothing was loaded for the class or the map is
        // empty.
        if (pluginMap == null || pluginMap.isEmpty()) {
            return null;
        }
        return toList(pluginMap);
    }

    public static  <Plugin> List<Plugin> toList(HashMap<String, Plugin> pluginMap) {
        return new ArrayList<>(pluginMap.values());
    }


}
