package com.ibm.doc.servletcommands;

import com.ibm.doc.base.IServletCommand;
import com.ibm.doc.commons.logging.DocTracer;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
 
public class ServletCommandFactory
{
      public static final int REQ_UNKNOWN= -1;
      public static final int REQ_GETSTATUS= 0;
      public static final int REQ_DESTROY= 1;
      public static final int REQ_SESSLIST= 2;
      public static final int REQ_TRYCOOKIE= 3;
      public static final int REQ_PEEK= 4;
      public static final int REQ_GETFILE= 5;
      public static final int REQ_DIAG= 6;

      // Constants for HTTP server emulation support
      public static final int REQ_AFPR= 7;

      // Support for spell checking
      public static final int REQ_SPELLCHK= 8;

      // Support for proxy connector
      public static final int REQ_PROXYCONNECT= 9;

      // Support for host ping
      public static final int REQ_PINGHOST= 10;

      // Support for clean session id
      public static final int REQ_CLEANSESS= 11;

      // Support for the new Transaction routers
      public static final int REQ_RUNTRAN=12;
      public static final int REQ_RESTRAN=13;
      public static final int REQ_RELTRAN=14;
		public static final int REQ_JSPSIGNDATA = 15;
		public static final int REQ_HTTPSIGNDATA = 16;

      // Commands supported in the application
      public static final String PATH_GETSTATUS= "/getstatus.dc4asfcommand";
      public static final String PATH_DESTROY= "/destroy.dc4asfcommand";
      public static final String PATH_SESSLIST= "/sessionlist.dc4asfcommand";
      public static final String PATH_TRYCOOKIE= "/trycookie.dc4asfcommand";
      public static final String PATH_PEEK= "/peek.dc4asfcommand";
      public static final String PATH_PREVIEW= "/" + GetfileCommand.LOGICPATH_PREVIEW + "/*";
      public static final String PATH_DIAG= "/diag.dc4asfcommand";

      public static final String PATH_GETAFPR= "/getafpres.dc4asfcommand";
      public static final String PATH_GETAFPR2="/DocASFFileServlet";

      public static final String PATH_SPELLCHK= "/spellc.dc4asfcommand";
      public static final String PATH_PROXYCONN= "/connections.dc4asfcommand";
      public static final String PATH_PINGHOST= "/pinghost.dc4asfcommand";
      public static final String PATH_CLEANSESS= "/cleansess.dc4asfcommand";
      public static final String PATH_RUNTRAN= "/run.transaction"; 
      public static final String PATH_RESTRAN= "/resume.transaction"; 
      public static final String PATH_RELTRAN= "/reload.transaction"; 
      public static final String PATH_JSPSIGNDATA = "/jspsigndata.dc4asfcommand"; 
      public static final String PATH_HTTPSIGNDATA = "/httpsigndata.dc4asfcommand";

      public static final String[] COMMAND_TABLE= 
      {
         PATH_GETSTATUS,
         PATH_DESTROY, 
         PATH_SESSLIST,  
         PATH_TRYCOOKIE,   
         PATH_PEEK,        
         PATH_PREVIEW,  
         PATH_DIAG,
         PATH_GETAFPR,
         PATH_SPELLCHK,
         PATH_PROXYCONN,
         PATH_PINGHOST,
         PATH_CLEANSESS,   
         PATH_RUNTRAN, 
         PATH_RESTRAN,
         PATH_RELTRAN,
         PATH_JSPSIGNDATA,
         PATH_HTTPSIGNDATA
      };

      private static ServletCommandFactory mSelf= null;

      /**
       * ServletCommandFactory constructor.
       */
      private ServletCommandFactory()
      {
         super();
      }

      /**
       * Creates a singleton servlet command factory.
       */
      public static void createInstance()
      {
         if( null == mSelf ){
            mSelf= new ServletCommandFactory();
         }
      }

      /**
       * Returns the singleton servlet command factory.
       *
       * @return  the singleton servlet command factory
       */
      public static ServletCommandFactory getInstance()
      {
         return mSelf;
      }

      /**
       * Determines and returns the command for the input request.
       * 
       * @param sReq
       * 			the input request
       * @return
       * 			the command for the input request
       */
      public int determineRequest( String sReq )
      {
         int returnCode = -1;
         int count =-1;
		
	for( int ctr= 0; ctr < COMMAND_TABLE.length; ctr++ ){

	   if( -1 < sReq.indexOf( COMMAND_TABLE[ctr] ) ){
	      count = ctr;
	      returnCode = count;
	      break;
           }
        }

   // See if this was a FileServer request.
	if( returnCode == -1 ){
	   if( Math.max( sReq.indexOf( "/preview" ), sReq.indexOf("/custom") ) > -1 ){
			  returnCode= REQ_GETFILE;
		   }
	}

   // See if this was a HTTP server request
   if( returnCode == -1 ){
	   if( sReq.indexOf(PATH_GETAFPR2) > -1 ){
          returnCode= REQ_AFPR;
	   }
   }

	return returnCode;
      }

      /**
       * Returns an IServletCommand object for the input request,
       * request data table, HTTP servlet request and HTTPS servlet response.
       *
       * @param sReq the input request
       * @param data	servlet request data table
       * @param rq HTTP servlet request
       * @param rsp HTTP servlet response
       * @return an IServletCommand object
       */
      public IServletCommand createCommand( String sReq, HashMap data,
                                            HttpServletRequest rq, HttpServletResponse rsp )
      {
	      DocTracer tracer = DocTracer.getInstance();
	      tracer.traceUser(this, "createCommand entered, rq-string=" + sReq);

         IServletCommand cmd= null;
         int	icmd= determineRequest( sReq );

         cmd= createCommand(icmd, data, rq, rsp);
         if (cmd != null)
         {
         	tracer.traceUser(this, "Command Class: " + cmd.getClass().getName());
         }
         else
         {
             tracer.traceUser(this, "No Command created");
         }

         return cmd;
      }

      /**
       * Returns an ServletCommand object for the input command number,
       * request data table, HTTP servlet request and HTTPS servlet response.
       *
       * @param iCmd command number
       * @param data servlet request data table
       * @param rq HTTP servlet request
       * @param rsp HTTP servlet response
       * @return an ServletCommand object
       */
      public IServletCommand createCommand( int iCmd, HashMap data,
                                            HttpServletRequest rq, HttpServletResponse rsp )
      {
         ServletCommand cmd= null;

         switch( iCmd ) 
         {        	  	
          case REQ_GETSTATUS:
			  cmd = new DocStatusCommand( rq, rsp, data, true );
			  break;	     
          case REQ_TRYCOOKIE:
             cmd= new DocTryCookieCommand( rq, rsp, data, true );
	     break;

          case REQ_PEEK:
             cmd= new DocPeekCommand( rq, rsp, data, true );
	      break;

          case REQ_GETFILE:
	     cmd= new GetfileCommand( rq, rsp, data, true );
             break;

          case REQ_AFPR:
	     cmd= new DocAFPResourceCommand( rq, rsp, data, true );
             break;

          case REQ_SPELLCHK:
	     break;

          case REQ_PROXYCONNECT:
	     cmd= new ProxyConnectionCommand();
             break;

          case REQ_PINGHOST:
	     cmd= new PingHostCommand( rq, rsp, data, true );
             break;

          case REQ_CLEANSESS:
	     cmd= new CleanSessionsCommand( rq, rsp, data, true );
             break;

          case REQ_RUNTRAN:
	     cmd= new RuntransactionCommand( rq, rsp, data, true );
             break;

          case REQ_JSPSIGNDATA:
		     cmd = new JspSigndataCommand( rq, rsp, data, true);
		     break;
			   
	      case REQ_HTTPSIGNDATA:
		     cmd = new HttpSigndataCommand( rq, rsp, data, true);
		     break;			   

          // none of the above commands are recognized
          default: break;
         }   

         return cmd;
      }
}
