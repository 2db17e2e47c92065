/*
 * Parsed by JddApi.getMainTabConfig; data wraps appTab, which carries an icon name, two icon urls
 * and a tabUrl. Each nesting level mirrors a JSON object and may be absent, so read data, then
 * appTab, checking each for null.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Main tab config answer (90006); a null appTab clears the extra tab.
 */
public class GetMainTabConfigResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private AppTab appTab;

        public AppTab getAppTab() {
            return appTab;
        }

        public static class AppTab {

            private String iconName;
            private String defIconUrl;
            private String iconUrl;
            private String tabUrl;

            public String getIconName() {
                return iconName;
            }

            public String getDefIconUrl() {
                return defIconUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getTabUrl() {
                return tabUrl;
            }

        }
    }
}
