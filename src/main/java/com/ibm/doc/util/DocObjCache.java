package com.ibm.doc.util;

import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;

/**
 * Process-wide cache of objects that are expensive to build (e.g. compiled XSL templates),
 * kept under a string id. Counts the look-ups, hits and stores for the statistics.
 */
public class DocObjCache
{
    private static DocObjCache mSelf = null;

    private HashMap mCache = new HashMap();

    private long mLookups = 0;
    private long mHits = 0;
    private long mStores = 0;

    private DocObjCache()
    {
    }

    public static synchronized void createInstance()
    {
        if (mSelf == null)
        {
            mSelf = new DocObjCache();
        }
    }

    public static DocObjCache getInstance()
    {
        return mSelf;
    }

    public static synchronized void deleteInstance()
    {
        mSelf = null;
    }

    /**
     * Tells whether an object is cached under the id.
     */
    public synchronized boolean isThere(String id)
    {
        mLookups++;
        boolean found = mCache.containsKey(id);
        if (found)
        {
            mHits++;
        }
        return found;
    }

    /**
     * Returns the object cached under the id, or null.
     */
    public synchronized Object getObj(String id)
    {
        return mCache.get(id);
    }

    /**
     * Caches the object under the id, replacing an object cached before under the same id.
     */
    public synchronized void cacheObj(String id, Object obj)
    {
        mStores++;
        mCache.put(id, obj);
    }

    private synchronized String getStatistics()
    {
        return new StringBuffer().append("DocObjCache statistics: objects=").append(mCache.size())
            .append(" lookups=").append(mLookups).append(" hits=").append(mHits)
            .append(" stores=").append(mStores).toString();
    }

    /**
     * Writes the statistics to the trace.
     */
    public void logStatistics()
    {
        DocTracer tracer = DocTracer.getInstance();
        if (tracer != null)
        {
            tracer.traceAlways(this, getStatistics());
        }
    }

    /**
     * Prints the statistics to standard output.
     */
    public void printStatistics()
    {
        System.out.println(getStatistics());
    }
}
