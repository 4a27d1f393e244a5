/*
 * Holds the one ObjectMapper that HttpUtil uses to parse every response. Unknown JSON keys are
 * skipped instead of failing the parse.
 */
package cn.com.landanor.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 全局共用的 ObjectMapper，忽略未知字段
 */
public class JsonUtils {
	public static final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
}
