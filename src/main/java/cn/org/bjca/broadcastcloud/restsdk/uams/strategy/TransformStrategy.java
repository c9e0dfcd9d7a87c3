/*
 * Contract for turning a raw response string into a key-value map.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.strategy;

import java.util.Map;

/**
 * 转换策略
 *
 */

public interface TransformStrategy {
	public Map<String, String> transResultStringToMap(String result);
}
