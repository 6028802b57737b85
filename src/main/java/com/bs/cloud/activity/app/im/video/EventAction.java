/*
 * Declares one public string constant, with an empty public constructor.
 */
package com.bs.cloud.activity.app.im.video;

public class EventAction {
    public EventAction(){
        super();
    }
    public static final String CONSULT_HAS_CLICKED_VIDEO_EVENT = "ConsultHasClickedVideoEvent";
}
