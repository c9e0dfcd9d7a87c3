package cn.org.bjca.broadcastcloud.restsdk.uams.strategy;

import cn.org.bjca.broadcastcloud.restsdk.uams.SdkConsant;

import java.util.HashMap;
import java.util.Map;

/**
 *  属性请求转换策略
 *
 */

public class TransAttributeStrToMap implements TransformStrategy {

	/**
	 * Parses a space-separated dump of userdetails.attribute.name= and value= tokens into a map
	 * keyed by attribute name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map transResultStringToMap(String result) {
		Map map = new HashMap();
		String[] strArr = result.split(SdkConsant.SPACE);
		int len = strArr.length;
		// The last token is never read as a name, because a name always needs the token after it.
		for (int i=0;i<len-1;i++) {
		    String line = strArr[i];
		    if (line == null || line.indexOf(SdkConsant.USERDETAILS_ATTRIBUTE_NAME) == -1 ||
		    			line.indexOf(SdkConsant.PASSWORD) != -1 ||
		    			line.indexOf(SdkConsant.OBJECTCLASS) != -1) {
		    	continue;
		    }
		    // Two or more value tokens in a row mark a multi-valued attribute, which is collected
		    // until the next name token.
		    if(i<len-2 && strArr[i+1].indexOf(SdkConsant.USERDETAILS_ATTRIBUTE_VALUE) != -1 && strArr[i+2].indexOf(SdkConsant.USERDETAILS_ATTRIBUTE_VALUE) != -1){
		    	if(line.indexOf(SdkConsant.EXTPROPERTIES) != -1){
		    		Map extproperties = new HashMap();
		    		for(int j = i+1;j<len;j++){
		    			String item = strArr[j];
		    			if(item != null && item.indexOf(SdkConsant.USERDETAILS_ATTRIBUTE_NAME) != -1){
		    				// i is set to j-1 so that the outer i++ lands on the next name token.
		    				i = j-1;
		    				break;
		    			}
		    			if(item != null){
		    				String[] itemArr = item.split(SdkConsant.EQUAL);
		    				if (itemArr.length > 2) {
		    					// Items are expected as prefix=key=value, so for
		    					// "userdetails.attribute.value=a=b" the entry is a to b.
		    					extproperties.put(itemArr[1], itemArr[2]);
							}
		    			}
		    		}
    				map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), extproperties);
		    	}else{
		    		StringBuffer sb = new StringBuffer();
		    		for(int j = i+1;j<len;j++){
		    			String item = strArr[j];
		    			if(item != null && item.indexOf(SdkConsant.USERDETAILS_ATTRIBUTE_NAME) != -1){
		    				i = j-1;
		    				break;
		    			}
		    			if(item != null){
		    				sb.append(item.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_VALUE, SdkConsant.BLANK));
		    				sb.append(SdkConsant.COMMA);
		    			}
		    		}
		    		// This throws if nothing was appended, for example when the value tokens run
		    		// to the end of the array.
		    		String orgStr = sb.toString().substring(0,sb.length()-1);
		    		String[] orgArr = new String[0];
		    		if(orgStr.indexOf(SdkConsant.UNIQUE_ID) != -1){
		    			orgArr = orgStr.split(SdkConsant.UNIQUE_ID);
		    		}else if(orgStr.indexOf(SdkConsant.O) != -1){
		    			orgArr = orgStr.split(SdkConsant.O);
		    		}
		    		sb = new StringBuffer();
		    		for(int k=0;k<orgArr.length;k++){
		    			if(orgArr[k].trim().length() > 0){
		    				// Each id is cut to its first 32 characters, and substring throws if
		    				// an id is shorter.
		    				sb.append(orgArr[k].trim().substring(0, 32));
		    				sb.append(SdkConsant.COMMA);
		    			}
		    		}
    				map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), sb.toString().substring(0,sb.length()-1));
		    	}
		    }else{
		    	String val = strArr[i+1].replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_VALUE, SdkConsant.BLANK);
		    	if(val.indexOf(SdkConsant.UNIQUE_ID) != -1){
		    		val = val.trim().replaceAll(SdkConsant.UNIQUE_ID, SdkConsant.BLANK).substring(0, 32);
	    			map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), val);
	    		}else if(val.indexOf(SdkConsant.O) != -1){
	    			val = val.trim().replaceAll(SdkConsant.O, SdkConsant.BLANK).substring(0, 32);
	    			map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), val);
	    		}else if(line.indexOf(SdkConsant.EXTPROPERTIES) != -1){
	    			Map extproperties = new HashMap();
	    			String[] valArr = val.split(SdkConsant.EQUAL);
	    			if (valArr.length > 1) {
	    				extproperties.put(valArr[0], valArr[1]);
	    			}
		    		map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), extproperties);
	    		}else {
	    			map.put(line.replaceAll(SdkConsant.USERDETAILS_ATTRIBUTE_NAME, SdkConsant.BLANK), val);
	    		}
		    	// The value token has been used, so it is skipped.
		    	i++;
		    }
		}
		return map;
	}
}
