/*
 * Holds one TransformStrategy and hands each response string to it for conversion into a map.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.strategy;

import java.util.Map;

/**
 * 转换策略上下文
 *
 */

public class StrategyContext {
	/**
	 * Public and mutable, so the strategy can be swapped between calls to trans.
	 */
	public TransformStrategy transformStrategy;
	
	public StrategyContext(TransformStrategy strategy){
		this.transformStrategy = strategy;
	}
	
	public Map<String,String> trans(String originResult){
		return transformStrategy.transResultStringToMap(originResult);
	}
}
