/*
 * Sends a set of form fields as a URL-encoded HTTP POST to a run.transaction endpoint on a given
 * host and returns the response body as a string. The constructor fills a shared field table with
 * defaults. Callers may then override or add fields through setPostValue, and invokeApplication
 * builds the URL from the host and posts every entry in the table. Each field is written as an
 * ampersand-prefixed, UTF-8 encoded name=value pair. URL and I/O failures are printed and yield
 * null instead of an exception.
 */
package com.ibm.doc.samples;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class SampleBusinessApp
{
   public static final String KEY_USERID="userid";
   public static final String KEY_PASSWORD="password";
   public static final String KEY_HOSTNICKNAME="hostnickname";
   public static final String KEY_DOCITEM="docitem";
   public static final String KEY_DOCREQ="docreq";
   public static final String KEY_DOCRETTYPE = "docrettype";
   public static final String KEY_DOCHERE = "dochere";
   public static final String KEY_LANGUAGE = "language";
   public static final String KEY_VARNAME = "docvn_";
   public static final String KEY_VARVAL = "docvv_";
   public static final String RUNTRAN_CMD = "/run.transaction";

   /**
    * Maps field name to value, and every entry is posted. Hashtable rejects null keys and values,
    * so a null passed to setPostValue throws NullPointerException.
    */
   private Hashtable		postHash;
   private String		postApp;


   public SampleBusinessApp(String postApp)
   {
      this.postApp = postApp;
      postHash = new Hashtable();

      //set default values
      postHash.put(KEY_USERID,"sampleuser");
      postHash.put(KEY_PASSWORD,"PASSWORD_PLACEHOLDER");
      postHash.put(KEY_HOSTNICKNAME,"CSC1JNIC");
      postHash.put(KEY_DOCITEM,"FSNSDCLTD40");
      postHash.put(KEY_DOCREQ,"LCF");
      postHash.put(KEY_DOCRETTYPE,"XML");
      postHash.put(KEY_DOCHERE,"*");
      postHash.put(KEY_LANGUAGE,"en");
      
   }

   /**
    * Overwrites any existing value for that name, including the constructor defaults, or adds a
    * new field to the post.
    */
   public void setPostValue(String valueName, String value)
   {
	postHash.put(valueName, value);
   }

   /**
    * Returns null when no field has that name.
    */
   public String getPostValue(String valueName)
   {
	return (String)postHash.get(valueName);
   }	

   public String invokeApplication()
   {
	return(issueRuntransaction(createURL(), postHash));
   }

   /**
    * Returns the whole response body, or null if the URL is malformed or any connection, write or
    * read step throws IOException.
    */
   protected String issueRuntransaction(String inURL, Hashtable hashTable)
   {
	char[]			chunk = new char[4096];
	int			count;
	StringBuffer		outBuffer = new StringBuffer();
	String 			result = null; // stays null if the request fails
	HttpURLConnection       postCmd = null;
	URL                     targetURL;

	try
	{
		targetURL = new URL(inURL);
		//we have a valid URL object
		postCmd = (HttpURLConnection)targetURL.openConnection();

		postCmd.setRequestMethod("POST");
		postCmd.setDoOutput(true);
		postCmd.setDoInput(true);

		OutputStream postWriteStream = postCmd.getOutputStream();

		OutputStreamWriter osWriter = new OutputStreamWriter(postWriteStream);
		BufferedWriter pushWriter = new BufferedWriter(osWriter);

		// The whole body is written and the writer closed before any response is requested.
		postHashtable(pushWriter, hashTable);
		System.out.println("About to POST");
		pushWriter.flush();
		pushWriter.close();
		System.out.println("Back from POST");

		String rc = postCmd.getResponseMessage();
		System.out.println("Response: "+ rc);

		// For HTTP error statuses getInputStream throws IOException, which lands in the catch
		// below and leaves result null.
		InputStream readStream = postCmd.getInputStream();
		InputStreamReader iReader = new InputStreamReader(readStream);
		BufferedReader pullReader = new BufferedReader(iReader);

		// A read may return fewer than 4096 chars, so only the first count chars of chunk are
		// appended.
		while((count = pullReader.read(chunk)) != -1)
		{
			outBuffer.append(chunk, 0, count);
		}
		pullReader.close();
		postCmd.disconnect();
		result = outBuffer.toString();
		System.out.println("Start Result");
		System.out.println(result);
		System.out.println("End Result");

	}
	catch(MalformedURLException urlHadProblem)
	{
		System.out.println("MalformedURLException caught");
		urlHadProblem.printStackTrace();
	}
	catch(IOException caughtIOE)
	{
		System.out.println("IOException caught");
		caughtIOE.printStackTrace();
	}
	finally
	{
		if(postCmd != null)
		{
			postCmd.disconnect();
		}
	}

	return result;

   }

   //Takes in a Hashtable, and processes the key/pairs by adding
   //all to the BufferedWriter which will be used to submit the request.
   private void postHashtable(BufferedWriter pushWriter, Hashtable hashTable) throws IOException
   {
	// Hashtable key order is unspecified, so fields are posted in no fixed order.
	Enumeration enumeration = hashTable.keys();

	while(enumeration.hasMoreElements())
	{
		String key = (String)enumeration.nextElement();
		String stringPair = getPair(key, (String)hashTable.get(key));

		// Only the log line is masked; the real password is still written into the body.
		if(KEY_PASSWORD.equals(key))
		{
			System.out.println("About to add: &"+URLEncoder.encode(key, "UTF-8")+"=********");
		}
		else
		{
			System.out.println("About to add: "+stringPair);
		}
		pushWriter.write(stringPair);
	}
   }

   /**
    * For example, key "userid" and value "a b" give "&userid=a+b". Every pair starts with '&', so
    * the body itself begins with '&'.
    */
   private String getPair(String inKey, String inValue) throws IOException
   {
	StringBuffer strBuff = new StringBuffer();

	strBuff.append('&');
	strBuff.append(URLEncoder.encode(inKey, "UTF-8"));
	strBuff.append('=');
	strBuff.append(URLEncoder.encode(inValue, "UTF-8"));

	return strBuff.toString();

   }

   private String createURL()
   {
	StringBuffer strBuff = new StringBuffer();

	strBuff.append("http://");
	strBuff.append(postApp);
	strBuff.append(RUNTRAN_CMD);

	return strBuff.toString();
   }

}
