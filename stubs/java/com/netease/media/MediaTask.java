// Stand-in for the NetEase media library: a media job and the worker that does it.
package com.netease.media;

final class MediaTask {
    interface Worker {
        void execute() throws Exception;
    }

    Worker worker;
}
