/* Stand-in for Firebase Remote Config's settings (not served here). */
package config;

public class RemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private RemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
