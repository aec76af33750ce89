// Stand-in for a CICS region running the ASF application: it links programs with a 32528-character
// communication area (128-character header "FSN_COMS", request, item number, data length, last-entry
// flag, reserved; then a 32400-character variable part). Requests longer than the variable part
// arrive as items with last entry "0" and are assembled under a conversation token that the region
// places in the reserved field; replies longer than the variable part are handed out in packets
// that the caller pulls by sending back the header with request "SEND".
package standin.mainframe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CicsRegion
{
	public static final int HEADER_LEN = 128;
	public static final int VAR_PART_LEN = 32400;

	private static final Map<String, CicsRegion> REGIONS = new HashMap<>();

	private final Map<String, AsfHost> mPrograms = new HashMap<>();
	private final Map<String, StringBuilder> mInbound = new HashMap<>();
	private final Map<String, String> mOutbound = new HashMap<>();
	private int mNextToken = 1;

	/** The region of a CICS server name, or null. */
	public static synchronized CicsRegion get(String name)
	{
		return REGIONS.get(name);
	}

	public static synchronized CicsRegion define(String name)
	{
		return REGIONS.computeIfAbsent(name, n -> new CicsRegion());
	}

	public synchronized void install(String program, AsfHost host)
	{
		mPrograms.put(program.trim(), host);
	}

	public synchronized boolean hasProgram(String program)
	{
		return program != null && mPrograms.containsKey(program.trim());
	}

	/**
	 * Runs the program with the communication area and returns the communication area it hands back.
	 * @throws IllegalArgumentException for a program the region does not know (PGMIDERR)
	 */
	public synchronized String link(String program, String commarea)
	{
		AsfHost host = program == null ? null : mPrograms.get(program.trim());
		if (host == null)
		{
			throw new IllegalArgumentException("PGMIDERR: program " + program + " is not defined");
		}
		if (commarea.length() < HEADER_LEN || !commarea.startsWith("FSN_COMS"))
		{
			throw new IllegalArgumentException("INVREQ: communication area without FSN_COMS header");
		}
		String request = commarea.substring(8, 12);
		String item = commarea.substring(12, 18);
		int length = Integer.parseInt(commarea.substring(18, 24).trim().length() == 0 ? "0" : commarea.substring(18, 24).trim());
		String last = commarea.substring(24, 25);
		String token = commarea.substring(28, 44).trim();
		String varPart = commarea.substring(HEADER_LEN, Math.min(commarea.length(), HEADER_LEN + length));

		if (request.equals("SEND"))
		{
			String rest = mOutbound.remove(token);
			if (rest == null)
			{
				throw new IllegalArgumentException("INVREQ: no reply data waiting for token " + token);
			}
			return packet(token, item, rest);
		}
		if (token.length() == 0)
		{
			token = "STANDIN" + (mNextToken++);
		}
		mInbound.computeIfAbsent(token, t -> new StringBuilder()).append(varPart);
		if (last.equals("0"))
		{
			return header("RECV", item, 0, "0", token) + blanks(VAR_PART_LEN);
		}
		String answer = host.answer(mInbound.remove(token).toString());
		return packet(token, item, answer);
	}

	/** The next packet of a reply; what does not fit waits for the caller's SEND. */
	private String packet(String token, String item, String data)
	{
		if (data.length() <= VAR_PART_LEN)
		{
			return header("RECV", item, data.length(), "1", token) + data + blanks(VAR_PART_LEN - data.length());
		}
		mOutbound.put(token, data.substring(VAR_PART_LEN));
		return header("SEND", item, VAR_PART_LEN, "0", token) + data.substring(0, VAR_PART_LEN);
	}

	private static String header(String request, String item, int length, String last, String token)
	{
		return "FSN_COMS" + request + item + String.format("%06d", length) + last + "   "
			+ (token + blanks(100)).substring(0, 100);
	}

	static String blanks(int n)
	{
		char[] c = new char[n];
		Arrays.fill(c, ' ');
		return new String(c);
	}
}
