package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.DocWASVariables;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet command, which implements "peek" function.
 * 
 */
public class DocPeekCommand extends ServletCommand {

    public static final int CAT_STRING = 0;
    public static final int CAT_CONTEXT = 1;
    public static final int CAT_ANY = 2;
    
    public static final String PEEK_XML0 = "<PeekXML>";
    public static final String PEEK_XML1 = "</PeekXML>";
    public static final String PEEK_CTX0 = "<Context>";
    public static final String PEEK_CTX1 = "</Context>";
    public static final String PEEK_BINDNAME0 = "<BindingName>";
    public static final String PEEK_BINDNAME1 = "</BindingName>";
    public static final String PEEK_ELEMENT0 = "<Element>";
    public static final String PEEK_ELEMENT1 = "</Element>";
    public static final String PEEK_CTXNAME0 = "<ContextName";
    public static final String PEEK_CTXNAME1 = "</ContextName>";
    public static final String PEEK_CLASSNAME0 = "<ClassName>";
    public static final String PEEK_CLASSNAME1 = "</ClassName>";
    public static final String PEEK_STRINGVAL0 = "<StringValue>";
    public static final String PEEK_STRINGVAL1 = "</StringValue>";
    public static final String PEEK_TOSTRINGVAL0 = "<ToStringValue>";
    public static final String PEEK_TOSTRINGVAL1 = "</ToStringValue>";
    public static final String PEEK_NAMEX0 = "<NamingException>";
    public static final String PEEK_NAMEX1 = "</NamingException>";
    public static final String PEEK_LOOK0 = "<LookupResult>";
    public static final String PEEK_LOOK1 = "</LookupResult>";
    public static final String PEEK_LOOKN0 = "<LookupName>";
    public static final String PEEK_LOOKN1 = "</LookupName>";
    public static final String PEEK_LOOKV0 = "<LookupValue>";
    public static final String PEEK_LOOKV1 = "</LookupValue>";
    public static final String PEEK_PROP0 = "<SystemProps>";
    public static final String PEEK_PROP1 = "</SystemProps>";
    public static final String PEEK_PROPL0 = "<Property>";
    public static final String PEEK_PROPL1 = "</Property>";
    public static final String PEEK_PROPNAME0 = "<PropName>";
    public static final String PEEK_PROPNAME1 = "</PropName>";
    public static final String PEEK_PROPCNAME0 = "<PropClassName>";
    public static final String PEEK_PROPCNAME1 = "</PropClassName>";
    public static final String PEEK_PROPVAL0 = "<PropVal>";
    public static final String PEEK_PROPVAL1 = "</PropVal>";
    public static final String PEEK_RECURS0 = " level=\"";
    public static final String PEEK_RECURS1 = "\">";

    public static final String PEEK_WASVARS0 = "<WASVars>";
    
    public static final String PEEK_WASVARS1 = "</WASVars>";
    public static final String PEEK_VARSOBJ0 = "<VarObj>";
    public static final String PEEK_VARSOBJ1 = "</VarObj>";
    public static final String PEEK_VARCNAME0 = "<VarClassName>";
    public static final String PEEK_VARCNAME1 = "</VarClassName>";
    public static final String PEEK_VARSTRIN0 = "<VarStringVal>";
    
    public static final String PEEK_VARSTRIN1 = "</VarStringVal>";
    
    public static final String PEEK_WASNAME0 = "<WASVarname>";
    
    public static final String PEEK_WASNAME1 = "</WASVarname>";
    public static final String PEEK_WASVALU0 = "<WASVarvalue>";
    
    public static final String PEEK_WASVALU1 = "</WASVarvalue>";
    
    
    private static final String[] PEEKXSL = { "./xsl/docpeek.xsl" };

    
    
    /**
     * Default constructor.
     * 
     * @param req - the HttpServletRequest passed down from HttpServlet
     * @param res - the HttpServletReponse
     * @param parmHash - Hashtable containing the parameters passed in with the command
     */
    public DocPeekCommand(HttpServletRequest req, HttpServletResponse res, 
                                            Hashtable parmHash, boolean logFullConfig) {
        super(req, res, parmHash,logFullConfig);
    } // end ctor


    /**
     * Execute the command itself.
     * 
     * @return IServletCommandResult
     * @see com.ibm.doc.base.IServletCommandResult
     */
    public IServletCommandResult executeCommand() {
        Context initctx= null;
        String lookupstring = null;
        String namingBase = null;
        
        DocTracer.getInstance();
        StringBuffer sb = new StringBuffer();

        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");  
        sb.append(DocBasics.completeString("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>", PEEKXSL));
        sb.append(PEEK_XML0);

        
        
        
        lookupstring = (String)mData.get("docwasvarlookup");

        if ((lookupstring == null) || (lookupstring.equals(""))) {
            // no lookup specified
        }else{
            sb.append(PEEK_WASVARS0);
            sb.append(resolveWASVariable(lookupstring));
            sb.append(PEEK_WASVARS1);
        }
            
            
        // see if they would like to do a lookup for any reason at all
        lookupstring = (String)mData.get("doclookup");
        if ((lookupstring == null) || (lookupstring.equals(""))) {
            // no lookup specified
        }else{// there was a lookup specified
            namingBase = (String)mData.get("docnamestart");
            sb.append(nameLookup(namingBase,lookupstring));
        }
                
                
        // return the context
        ServletCommandResult result = new DocPeekCommandResult();
        try {
            // get the initial context
            initctx = new InitialContext();
            // expand the Context
            sb.append(expandNaming(initctx));
        } catch (javax.naming.NamingException e) {
            e.printStackTrace();
        } finally {
            if (initctx != null) {
                try {
                    initctx.close();
                } catch (NamingException ex) {
                    // nothing more to release
                }
            }
        } // end try
        // get the system properties
        sb.append(getAllProperties());
        sb.append(PEEK_XML1);
        result.setResultString(sb.toString());
        
        
        
        
        return(result);
    } // end executeCommand

    /**
     * This is the method used to control expanding (or, attempting to expand) a
     * naming Context hiearchy. "expandNaming" entered the first pass in. Calls
     * to expandContext perform the recursion down any particular Context (dir
     * structure).
     * 
     * @param ctx - the context to expand, starting at the name given by
     *            the "docnamestart" parameter
     * @return String
     */
    public String expandNaming(Context ctx) {
        String namingbase = null;
        String retval = null;

        DocTracer through = DocTracer.getInstance();

        // get the starting place from the servlet data
        namingbase = (String) mData.get("docnamestart");
        if (namingbase == null) {
            namingbase = "";
        } // end if
        through.traceUser(this, "Naming expand starts at " + namingbase);
        // create the string buffer which we will return
        StringBuffer sb = new StringBuffer();

        // expand the context given on down
        sb.append(expandContext(ctx, namingbase, 0));

        // return the result
        retval = sb.toString();

        // issue the contents of what was expanded as a trace message
        through.traceUser(this, "Naming expand result:");
        through.traceUser(this, retval);

        // return the result
        return (retval);
    } // end expandNaming

    /**
     * This is the method used to control expanding (or, attempting to expand) a
     * naming Context. Since Context can have contexts themselves, we recurse
     * here.
     * 
     * @param ctx - the context to expand
     * @param namingBase - node which defines this context. Though this is used
     *            for lookups, it's not used for anything else (like error
     *            reporting). The name is same as what was used to arrive at
     *            this node.
     * 
     * @param recurselevel - level in the tree that we are printing.
     * @return String
     */
    private String expandContext(final Context ctx, final String namingBase, final int recurselevel) {
        Binding bi = null;
        Context subctx = null;
        NamingEnumeration bindEnum = null;
        String bindingname = null;
        String classname = null;
        Vector conTravel = new Vector();
        String namingpath = null;
        int classcat = 0;
        boolean inElement = false;
        Object nextObj = null;

        
        DocTracer through = DocTracer.getInstance();
        through.traceUser(this, "Entering expandContext, recursionlevel=" + recurselevel);

        // create a string buffer which we will dump whatever we find to
        StringBuffer sb = new StringBuffer();

        sb.append(PEEK_CTX0);

        // source the bindings and turn them into tags
        try {
            namingpath = ctx.getNameInNamespace();
            through.traceUser(this, "NamingPath: " + namingpath);
            // provide the starting reference point
            sb.append(PEEK_CTXNAME0);
            sb.append(PEEK_RECURS0);
            sb.append(recurselevel);
            sb.append(PEEK_RECURS1);

            sb.append(namingpath);
            sb.append(PEEK_CTXNAME1);
            bindEnum = ctx.listBindings(namingBase);
            while (bindEnum.hasMoreElements()) {
                try {
                    sb.append(PEEK_ELEMENT0);
                    inElement = true;
                    bi = (Binding) bindEnum.next();
                    bindingname = bi.getName();
                    classname = bi.getClassName();
                    nextObj = bi.getObject();
                    
                    
                    classcat = getClassCategory(ctx, classname,nextObj);
                    

                    sb.append(PEEK_BINDNAME0);
                    sb.append(bindingname);
                    sb.append(PEEK_BINDNAME1);
                    sb.append(PEEK_CLASSNAME0);
                    sb.append(classname);
                    sb.append(PEEK_CLASSNAME1);
                    /**
                     * the following switch causes a tag to be output
                     * based on what type of object we are interpreting
                     * The String output will not yet cause an element
                     * to be considered as a next level context, so
                     * therefore recursion of this method will cease. 
                     * whatever is categorized as needing recursion
                     * will be placed in the Vector contravel to be 
                     * processed after we have finished with all the
                     * elements in the current Context.
                     */
                    switch(classcat){
                        // cast the object to a String and output that
                        // string. Makes it easier to format.
                        case(CAT_STRING):{
                            sb.append(PEEK_STRINGVAL0);
                            sb.append((String)nextObj);
                            sb.append(PEEK_STRINGVAL1); 
                            break;
                        }// end String
                        // now put it in the recurse Vector so we can recurse
                        // back in with the contents of the element
                        // the word Context must be in the classname for this
                        // to work; all contexts appear to have had that
                        // string in classname
                        case(CAT_CONTEXT):{
                            sb.append(PEEK_TOSTRINGVAL0);
                            sb.append(nextObj.toString());
                            sb.append(PEEK_TOSTRINGVAL1); 
                            conTravel.addElement(nextObj);
                            break;
                            
                        }// end Context
                        // for whatever we have not categorized, we will
                        // simply collapse whatever string the object can
                        // provide. This is our default.
                        default:{
                            sb.append(PEEK_TOSTRINGVAL0);
                            sb.append(nextObj.toString());
                            sb.append(PEEK_TOSTRINGVAL1); 
                            break;
                        }// end default
                            
                            
                        
                    }// end switch
                    sb.append(PEEK_ELEMENT1);
                    inElement = false;
                } catch (NamingException some) {

                    // get it into the output stream
                    sb.append(PEEK_NAMEX0);
                    sb.append(some.getMessage());
                    sb.append(PEEK_NAMEX1);
                    if (inElement) {
                        sb.append(PEEK_ELEMENT1);
                    } // end if
                } // end try/catch
                through.traceUser(this, sb.toString());
            } // end while there are elements
        } catch (NamingException e) {
            // get it into the output stream

            sb.append(PEEK_NAMEX0);
            sb.append(e.getMessage());
            sb.append(PEEK_NAMEX1);
            if (inElement) {
                    sb.append(PEEK_ELEMENT1);
            } // end if
        } finally {
            if (bindEnum != null) {
                try {
                    bindEnum.close();
                } catch (NamingException ex) {
                    // nothing more to release
                }
            }
        } // end
        sb.append(PEEK_CTX1);
        
        // recurse into context Vector.
        
        Enumeration e = conTravel.elements();
        through.traceUser(this, "Process the Vector");
        while(e.hasMoreElements()){
            subctx = (Context)e.nextElement();
            // list the subcontext relative to itself; its
            // name in namespace is shown as the context name
            // so we present the hiearchy with the same
            // names as lookup uses.
            try{
                through.traceUser(this, "Expanding " + subctx.getNameInNamespace());
                sb.append(expandContext(subctx, "", (recurselevel + 1)));
            }catch(NamingException xx){
                through.traceThrowable(this, xx);
            } // trycatch
            
        } // while which walks the recursion vector
        // return the result we developed
        return (sb.toString());
    } // end expandContext

    /**
     * Categorizes a binding by its class name: String, Context or anything
     * else.
     * 
     * @param ctx
     * @param classname
     * @param inobj
     * @return one of CAT_STRING, CAT_CONTEXT or CAT_ANY
     */
    private int getClassCategory(Context ctx, final String classname, final Object inobj){
        int retval = CAT_ANY;
        
        if(classname.equals("java.lang.String")){
            retval = CAT_STRING;
        }// end if
        if((classname.indexOf("Context")) > -1 && (inobj instanceof Context)){
            retval = CAT_CONTEXT;
        }// end if
        // NOTE WELL: the object passed in can be handed
        // in for subsequent determinations, should they
        // be needed.
        
        
        return(retval);
     } // end getClassCategory
  
      
    
    /**
     * Attempts to perform a lookup on the passed in name in the initial
     * context and returns the result as tags.
     * 
     * @param namingBase
     * @param lookupName - string to use for the lookup
     * @return
     */
    private String nameLookup(final String namingBase, final String lookupName) {
        
        DocTracer.getInstance();
        Context ctx = null;
        Object lookupobj = null;

        StringBuffer sb = new StringBuffer();
        
        sb.append(PEEK_LOOK0);
        
        sb.append(PEEK_LOOKN0);
        sb.append(DocBasics.escapeXMLChars(lookupName, false));
        sb.append(PEEK_LOOKN1);
        
        sb.append(PEEK_LOOKV0);
        try {
            if (isLocalName(lookupName)) {
                ctx = new InitialContext();
                lookupobj = ctx.lookup(lookupName);
                sb.append(lookupobj.toString());
            } else {
                sb.append("**NOT FOUND**");
            }
        }catch(NamingException e) {
            sb.append("**NOT FOUND**");
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException ex) {
                    // nothing more to release
                }
            }
        }
        sb.append(PEEK_LOOKV1);
        
            
        sb.append(PEEK_LOOK1);
        
        return(sb.toString());
    }
    
    
    /**
     * Gets all properties and dumps them to a string.
     * 
     * 
     * @return String
     */
    private String getAllProperties() {
        Properties systemprops = null;
        String propname = null;
        String propval = null;
        Enumeration propnames = null;

        StringBuffer sb = new StringBuffer();

        sb.append(PEEK_PROP0);
        systemprops = System.getProperties();
        propnames = systemprops.propertyNames();
        while (propnames.hasMoreElements()) {
            propname = (String) propnames.nextElement();
            propval = System.getProperty(propname);

            sb.append(PEEK_PROPL0);

            sb.append(PEEK_PROPNAME0);
            sb.append(propname);
            sb.append(PEEK_PROPNAME1);

            sb.append(PEEK_PROPCNAME0);
            sb.append(propval.getClass().getName());
            sb.append(PEEK_PROPCNAME1);

            sb.append(PEEK_PROPVAL0);
            sb.append(propval.toString());
            sb.append(PEEK_PROPVAL1);
            sb.append(PEEK_PROPL1);

        } // end while
        sb.append(PEEK_PROP1);

        return (sb.toString());
    } // end getAllProperties

    private String resolveWASVariable(String varname){
        DocWASVariables docwasvars = null;
        AnyVariables anyvars = null;
        DocTracer through = DocTracer.getInstance();
        StringBuffer retval = new StringBuffer();
        String origVar = null;
        String resolvedVar = null;
        
        
        
        
        DocWASVariables.createInstance();
        anyvars = AnyVariables.getInstance();
        docwasvars = (DocWASVariables)anyvars;
        
        
        
        retval.append(PEEK_WASNAME0);
        retval.append(DocBasics.escapeXMLChars(varname, false));
        retval.append(PEEK_WASNAME1);
        
        resolvedVar = "**NOT FOUND**";
        origVar = varname;
        through.traceUser(this,  "Trying to resolve WAS variable " + origVar);
        resolvedVar = docwasvars.resolveVariable(varname,false,true);
        through.traceUser(this, "Value " + resolvedVar);
        
        retval.append(PEEK_WASVALU0);
        retval.append(resolvedVar);
        retval.append(PEEK_WASVALU1);
        
        return(retval.toString());
    }

    private static boolean isLocalName(final String name) {
        int colon = name.indexOf(':');
        int slash = name.indexOf('/');
        if (colon <= 0 || (slash >= 0 && slash < colon)) {
            return true;
        }
        return name.startsWith("java:");
    }

} // end DocPeekCommand
