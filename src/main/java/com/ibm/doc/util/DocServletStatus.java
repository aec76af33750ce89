package com.ibm.doc.util;

/**
 * Idle thread that keeps running until stopRunning() is called.
 */
public class DocServletStatus extends Thread
{
    private boolean m_bKeepRunning;

    //---------- Constructor

    public DocServletStatus()
    {
        //----- initialize members (just in case)

        m_bKeepRunning = true;

        //----- start separate thread

        start();
    }


    //---------- Methods

    public synchronized void stopRunning()
    {
        //----- stop thread

        m_bKeepRunning = false;
        notify();
    }


    //---------- Overrides from class "Thread"

    public synchronized void run()
    {
        //----- do forever or until stopped

        while (m_bKeepRunning)
        {
            try
            {
                //----- wait until notified

                wait();
            }
            catch (Exception exp)
            {
                //ignore
            }
        }
    }
}
