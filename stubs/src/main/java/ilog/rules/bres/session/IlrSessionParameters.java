// Stand-in for the rule engine's (ilog.rules.bres.session) named rule parameters (in and out).
package ilog.rules.bres.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class IlrSessionParameters {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void setParameter(String name, Object value) {
		values.put(name, value);
	}

	public Object getObjectValue(String name) {
		return values.get(name);
	}
}
