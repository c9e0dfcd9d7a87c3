// Stand-in for NetEase IM SDK internals: marks an interface served through NIMClient.getService.
package com.netease.nimlib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceInterface {
}
