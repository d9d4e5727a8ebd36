/*
 * Mutable holder for one localVersion string, null until set.
 */
package com.syrirex.GansuSI.entity;

public class GetUpgradeInfoEntity {

        private String localVersion;

        public String getLocalVersion() {
            return localVersion;
        }

        public void setLocalVersion(String localVersion) {
            this.localVersion = localVersion;
        }
}
