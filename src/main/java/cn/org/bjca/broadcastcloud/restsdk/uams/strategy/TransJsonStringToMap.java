/*
 * Converts a flat JSON object string into a map by plain string splitting, without a JSON parser;
 * entries are cut at commas and keys from values at colons.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.strategy;

import cn.org.bjca.broadcastcloud.restsdk.uams.SdkConsant;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * HashMap格式结果集转换策略
 *
 */
public class TransJsonStringToMap implements TransformStrategy {
	
	@SuppressWarnings("unchecked")
	@Override
	// 将json格式的字符串转成map对象
	public Map transResultStringToMap(String result) {
		Map map = new HashMap();
		// Drops one leading character and two trailing ones, matching RequestProcessor output such
		// as '{"a":"1"} ' with its trailing space, which gives '"a":"1"'.
		String strBracket = result.substring(1, result.length()-2);
		StringTokenizer strTokenizerBracket = new StringTokenizer(strBracket, ",");
		while (strTokenizerBracket.hasMoreElements()) {
			String nextToken = strTokenizerBracket.nextToken();
			if(nextToken.startsWith(SdkConsant.AM_URL_PREFIX)){
				// Key lies between the opening quote and the quote before the first colon; the
				// value skips the colon and its quote and drops the final quote, so
				// '"amUrl":"h:8"' gives amUrl → h:8.
				String key = nextToken.substring(1,nextToken.indexOf(":")-1);
				String value = nextToken.substring(nextToken.indexOf(":")+2, nextToken.length()-1);
				map.put(key, value);
				continue;
			}
			StringTokenizer strToken = new StringTokenizer(nextToken, ":");
			// Parts are taken in key/value pairs; an odd number of colon-separated parts makes the
			// second nextToken throw NoSuchElementException.
			while (strToken.hasMoreTokens()) {
				String key = strToken.nextToken().replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK);
				String value = strToken.nextToken().replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK);
				map.put(key, value);
			}
		}
		return map;
	}
}
