// Stand-in for the AndroidAutoSize screen-adaptation library: only the per-activity interface the
// app implements. Nothing reads it here, so screens keep the platform's own density.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True to scale on the screen width, false to scale on the height. */
    boolean isBaseOnWidth();

    /** The design size in dp along the side chosen by isBaseOnWidth. */
    float getSizeInDp();
}
