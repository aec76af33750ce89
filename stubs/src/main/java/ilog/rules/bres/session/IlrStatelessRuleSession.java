// Stand-in for the rule engine's (ilog.rules.bres.session) stateless rule session. It plays the rule execution
// server: the rule set named by the request path "/ruleApp/version/ruleSet/version" is read from the class path
// resource ilog/rules/res/ruleApp/version/ruleSet/version.rules and run on the input parameters, which are also the
// output parameters. A rule set holds one rule per line ('#' starts a comment):
//   rule NAME when REF contains "TEXT" [and REF equals "TEXT" ...] then REF = "VALUE" [; REF = "VALUE" ...]
// REF is a parameter name followed by bean properties (theInstance.templateName). An action calls the property's
// setter (String or int), or adds the value when the property is a List; a bare parameter name replaces the parameter.
package ilog.rules.bres.session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IlrStatelessRuleSession {

	private static final Pattern RULE = Pattern.compile("rule\\s+(\\S+)\\s+when\\s+(.+?)\\s+then\\s+(.+)");
	private static final Pattern CONDITION = Pattern.compile("(\\S+)\\s+(contains|equals)\\s+\"([^\"]*)\"");
	private static final Pattern ACTION = Pattern.compile("(\\S+)\\s*=\\s*\"([^\"]*)\"");

	public IlrSessionResponse executeRules(IlrSessionRequest request) throws IlrRuleSessionException, RemoteException {
		IlrSessionParameters parameters = request.getExecutionSettings().getInputParameters();
		ArrayList all = new ArrayList();
		ArrayList fired = new ArrayList();
		ArrayList notFired = new ArrayList();
		for (String line : readRuleset(request.getRulesetPath())) {
			Matcher rule = RULE.matcher(line);
			if (!rule.matches()) {
				throw new IlrRuleSessionException("Rule set " + request.getRulesetPath() + ": no rule: " + line);
			}
			all.add(rule.group(1));
			boolean holds = true;
			for (String condition : rule.group(2).split("\\s+and\\s+")) {
				Matcher c = CONDITION.matcher(condition.trim());
				if (!c.matches()) {
					throw new IlrRuleSessionException("Rule " + rule.group(1) + ": no condition: " + condition);
				}
				String value = String.valueOf(read(parameters, c.group(1)));
				holds &= c.group(2).equals("contains") ? value.contains(c.group(3)) : value.equals(c.group(3));
			}
			if (!holds) {
				notFired.add(rule.group(1));
				continue;
			}
			for (String action : rule.group(3).split(";")) {
				Matcher a = ACTION.matcher(action.trim());
				if (!a.matches()) {
					throw new IlrRuleSessionException("Rule " + rule.group(1) + ": no action: " + action);
				}
				write(parameters, a.group(1), a.group(2));
			}
			fired.add(rule.group(1));
		}
		boolean trace = request.getSessionDescriptor().isTraceEnabled();
		return new IlrSessionResponse(new IlrSessionExecutionResult(parameters, trace ? all : null,
				trace ? fired : null, trace ? notFired : null));
	}

	private static List<String> readRuleset(String path) throws IlrRuleSessionException {
		InputStream in = IlrStatelessRuleSession.class.getResourceAsStream("/ilog/rules/res" + path + ".rules");
		if (in == null) {
			throw new IlrRuleSessionException("Rule set not deployed: " + path);
		}
		List<String> lines = new ArrayList<String>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String l = r.readLine(); l != null; l = r.readLine()) {
				if (l.trim().length() > 0 && !l.trim().startsWith("#")) {
					lines.add(l.trim());
				}
			}
		} catch (IOException e) {
			throw new IlrRuleSessionException("Rule set " + path + " unreadable", e);
		}
		return lines;
	}

	private static Object read(IlrSessionParameters parameters, String ref) throws IlrRuleSessionException {
		String[] parts = ref.split("\\.");
		Object value = parameters.getObjectValue(parts[0]);
		for (int i = 1; i < parts.length && value != null; i++) {
			value = invoke(value, getter(value, parts[i]));
		}
		return value;
	}

	private static void write(IlrSessionParameters parameters, String ref, String value) throws IlrRuleSessionException {
		int dot = ref.lastIndexOf('.');
		if (dot < 0) {
			parameters.setParameter(ref, value);
			return;
		}
		Object target = read(parameters, ref.substring(0, dot));
		if (target == null) {
			throw new IlrRuleSessionException("No object for " + ref);
		}
		String property = ref.substring(dot + 1);
		Object current = invoke(target, getter(target, property));
		if (current instanceof List) {
			((List) current).add(value);
			return;
		}
		String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (m.getName().equals(setter) && types.length == 1 && (types[0] == String.class || types[0] == int.class)) {
				invoke(target, m, types[0] == int.class ? (Object) Integer.valueOf(value) : value);
				return;
			}
		}
		throw new IlrRuleSessionException("Property " + ref + " cannot be set");
	}

	private static Method getter(Object target, String property) throws IlrRuleSessionException {
		String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				return target.getClass().getMethod(prefix + name);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		throw new IlrRuleSessionException("No property " + property + " on " + target.getClass().getName());
	}

	private static Object invoke(Object target, Method m, Object... args) throws IlrRuleSessionException {
		try {
			return m.invoke(target, args);
		} catch (Exception e) {
			throw new IlrRuleSessionException("Call of " + m.getName() + " failed", e);
		}
	}
}
