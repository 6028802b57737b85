/*
 * Stand-in for Tencent TRTC SDK's com.tencent.trtc.TRTCCloudDef (not available here): only the
 * room parameters and network quality types that the video pages use.
 */
package com.tencent.trtc;

public class TRTCCloudDef {

    /** Room entry parameters. */
    public static class TRTCParams {
        /**
         * The SDK's TRTCParams also has fields such as role and privateMapKey.
         */
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;

        public TRTCParams() {
        }
    }

    /** Network quality of one user: 0 unknown, 1 best ... 6 unusable. */
    public static class TRTCQuality {
        public String userId;
        public int quality;

        public TRTCQuality() {
        }
    }
}
