// Stand-in for the vendor SDK's banner event (the SDK is not available here).
package com.selrira.wrapper.events;

public class TriggerBannerEvent extends EventFrameworkEvent {

    private final BannerType bannerType;

    public TriggerBannerEvent(BannerType bannerType) {
        this.bannerType = bannerType;
    }

    public BannerType getBannerType() {
        return bannerType;
    }
}
