/*
 * Converts a JSON object string into a map by string splitting, with special handling for array
 * values. An array under a key mentioning extproperties becomes a nested map of name=value pairs.
 * Other arrays are cut into 32-character identifiers after uniqueId= or o= markers and joined with
 * commas. Scalars are stored with quotes removed, and a final pass builds a new map, unwrapping
 * any single-element Set value.
 */
package cn.org.bjca.broadcastcloud.restsdk.uams.strategy;

import cn.org.bjca.broadcastcloud.restsdk.uams.SdkConsant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * JSON格式结果集转换策略
 *
 */

public class TransJsonStringToMapWithSet implements TransformStrategy {

	@SuppressWarnings("unchecked")
	@Override
	public Map transResultStringToMap(String result) {
		Map map = new HashMap();
		// Removes line breaks and outer whitespace so the braces are the first and last
		// characters, then strips them.
		String resultTemp = result.replaceAll(SdkConsant.WRAP, SdkConsant.BLANK).replaceAll(SdkConsant.ENTER, SdkConsant.BLANK).trim();
		String newRes = resultTemp.substring(1, resultTemp.length()-1);
		// Splitting on a comma that is followed by a quoted key and a colon separates every
		// entry, whether it holds an array or a scalar value.
		String[] resultArr = newRes.split(",(?=\\s*\"[^\"]*\"\\s*:)");
		int len = resultArr.length;
		for(int i=0;i<len;i++){
			String nextToken = resultArr[i];
			// Splits at every quote-colon pair, so '"name":"bob"' gives '"name' and '"bob"'; an
			// entry without one is skipped.
			String[] strTokenArr = nextToken.split(SdkConsant.QUOTATION+SdkConsant.COLON);
			if(strTokenArr.length > 1){
				// A '[' anywhere in the value treats it as an array.
				if(strTokenArr[1].indexOf(SdkConsant.OPEN_BRACKET) != -1){
					// Brackets are removed and elements split at '",', e.g. '["o=a","o=b"]' gives
					// '"o=a' and '"o=b"'.
					String[] extpropertiesArr = strTokenArr[1].replaceAll(SdkConsant.OPEN_BRACKET1, SdkConsant.BLANK).replaceAll(SdkConsant.CLOSE_BRACKET, SdkConsant.BLANK).split("\","); // 有可能属性objectclass等有多个值
					if(extpropertiesArr.length > 1){
						// The whole entry, key and value, is searched for extproperties.
						if(nextToken.indexOf(SdkConsant.EXTPROPERTIES) != -1){
							Map extproperties = new HashMap();
							for(int j=0;j<extpropertiesArr.length;j++){
								// An element without '=' maps to an empty string, and text after a
								// second '=' is dropped.
								String[] valArr = extpropertiesArr[j].split(SdkConsant.EQUAL);
								String key = valArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim();
								String value = SdkConsant.BLANK;
								if (valArr.length > 1) {
									value = valArr[1].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK);
								}
								extproperties.put(key, value);
							}
							map.put(strTokenArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim(), extproperties);
						}else{
							StringBuffer sb = new StringBuffer();
				    		for(int m=0;m<extpropertiesArr.length;m++){
			    				sb.append(extpropertiesArr[m]);
			    				sb.append(SdkConsant.COMMA);
				    		}
				    		// Rejoins the elements with commas and removes quotes, giving text
				    		// such as uniqueId=X,uniqueId=Y.
				    		String orgStr = sb.toString().substring(0,sb.length()-1).replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK);
				    		String[] strArray = new String[0];
				    		// uniqueId= takes precedence over o=; with neither, strArray stays
				    		// empty and the joined text is stored unchanged.
				    		if(orgStr.indexOf(SdkConsant.UNIQUE_ID) != -1){
				    			strArray = orgStr.split(SdkConsant.UNIQUE_ID);
				    		}else if(orgStr.indexOf(SdkConsant.O) != -1){
				    			strArray = orgStr.split(SdkConsant.O);
				    		}
				    		sb = new StringBuffer();
				    		for(int n=0;n<strArray.length;n++){
				    			if(strArray[n].trim().length() > 0){
				    				// Keeps the first 32 characters of each piece, so two
				    				// 32-character ids give "id1,id2"; a non-blank piece shorter
				    				// than 32 throws StringIndexOutOfBoundsException.
				    				sb.append(strArray[n].trim().substring(0, 32));
				    				sb.append(SdkConsant.COMMA);
				    			}
				    		}
				    		// Uses the unsplit text when no piece was kept.
				    		map.put(strTokenArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim(), sb.length() == 0 ? orgStr : sb.toString().substring(0,sb.length()-1));
						}
					}else{
						String val = extpropertiesArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim();
						if(val.indexOf(SdkConsant.UNIQUE_ID) != -1){
							// Single-element arrays drop the marker and keep the next 32
							// characters.
							val = val.trim().replaceAll(SdkConsant.UNIQUE_ID, SdkConsant.BLANK).substring(0, 32);
			    		}else if(val.indexOf(SdkConsant.O) != -1){
			    			val = val.trim().replaceAll(SdkConsant.O, SdkConsant.BLANK).substring(0, 32);
			    		}else if(strTokenArr[0].indexOf(SdkConsant.EXTPROPERTIES) != -1){
			    			Map extproperties = new HashMap();
			    			for(int j=0;j<extpropertiesArr.length;j++){
			    				String[] valArr = extpropertiesArr[j].split(SdkConsant.EQUAL);
				    			String key = valArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim();
				    			String value = SdkConsant.BLANK;
				    			if (valArr.length > 1) {
				    				value = valArr[1].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK);
				    			}
				    			extproperties.put(key, value);
							}
				    		map.put(strTokenArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim(), extproperties);
				    		// continue skips the scalar put below, which would replace the nested
				    		// map with val.
				    		continue;
			    		}
						map.put(strTokenArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim(), val);
					}
				}else{
					// Scalar value, quotes removed and trimmed: '"age": 3' gives age → 3.
					map.put(strTokenArr[0].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim(), strTokenArr[1].replaceAll(SdkConsant.QUOTATION, SdkConsant.BLANK).trim());
				}
			}
		}
		
		// 将map中只有一个元素的Set值替换为该元素
		Map resMap = new HashMap();
		Set set = map.keySet();
		for (Iterator it = set.iterator();it.hasNext();) {
			String key = (String) it.next();
			Object value = map.get(key);
			// A single-element Set is unwrapped into its element; larger Sets and all other values
			// are copied unchanged.
			if (value instanceof Set) {
				Set valueSet = (Set) value;
				if (valueSet.size() == 1) {
					resMap.put(key, valueSet.iterator().next());
					continue;
				}
			}
			resMap.put(key, value);
		}
		
		return resMap;
	}

}
