// Stand-in for an IMS system running the ASF application as transactions: input is a message of
// segments (LL, ZZ, 10-character transaction code, data; LL counts the whole segment), the data of
// all segments together being the request. The output message has the same segment layout with at
// most 32400 characters of reply per segment. An unknown transaction code is answered with a short
// DFS message segment, as IMS does.
package standin.mainframe;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ImsRegion
{
	public static final String CODE_PAGE = "Cp1148";
	public static final int PREFIX_LEN = 14;
	public static final int SEGMENT_DATA_LEN = 32400;

	private static final Map<String, ImsRegion> REGIONS = new HashMap<>();

	private final Map<String, AsfHost> mTransactions = new HashMap<>();

	/** The IMS system of a data store name, or null. */
	public static synchronized ImsRegion get(String name)
	{
		return REGIONS.get(name);
	}

	public static synchronized ImsRegion define(String name)
	{
		return REGIONS.computeIfAbsent(name, n -> new ImsRegion());
	}

	public synchronized void install(String transaction, AsfHost host)
	{
		mTransactions.put(transaction.trim(), host);
	}

	/** Runs the transaction the input message names and returns the output message. */
	public byte[] run(byte[] input) throws UnsupportedEncodingException
	{
		StringBuilder data = new StringBuilder();
		String tranCode = null;
		int pos = 0;
		while (pos + PREFIX_LEN <= input.length)
		{
			int ll = ((input[pos] & 0xff) << 8) | (input[pos + 1] & 0xff);
			if (ll < PREFIX_LEN || pos + ll > input.length)
			{
				break;
			}
			if (tranCode == null)
			{
				tranCode = new String(input, pos + 4, 10, CODE_PAGE).trim();
			}
			data.append(AsfHost.decode(input, pos + PREFIX_LEN, ll - PREFIX_LEN));
			pos += ll;
		}
		AsfHost host;
		synchronized (this)
		{
			host = tranCode == null ? null : mTransactions.get(tranCode);
		}
		if (host == null)
		{
			return segments("DFS064I NO SUCH TRANSACTION CODE " + tranCode, tranCode);
		}
		return segments(host.answer(data.toString()), tranCode);
	}

	private static byte[] segments(String reply, String tranCode) throws UnsupportedEncodingException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] prefix = ((tranCode == null ? "" : tranCode) + "          ").substring(0, 10).getBytes(CODE_PAGE);
		int from = 0;
		do
		{
			int to = Math.min(reply.length(), from + SEGMENT_DATA_LEN);
			byte[] part = AsfHost.encode(reply.substring(from, to));
			int ll = PREFIX_LEN + part.length;
			out.write(ll >>> 8);
			out.write(ll);
			out.write(0);
			out.write(0);
			out.write(prefix, 0, 10);
			out.write(part, 0, part.length);
			from = to;
		}
		while (from < reply.length());
		return out.toByteArray();
	}
}
