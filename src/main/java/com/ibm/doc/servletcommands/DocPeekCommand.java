package com.ibm.doc.servletcommands;

import com.ibm.doc.base.AnyVariables;
import com.ibm.doc.base.DocBasics;
import com.ibm.doc.base.IServletCommandResult;
import com.ibm.doc.commons.logging.DocTracer;
import com.ibm.doc.server.ServerVariables;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** This command allows to peek in the system status. It can give information about the 
 * system properties and allows to look at the naming directory
 *
 */
public class DocPeekCommand extends ServletCommand
{

   /** Binding holds a plain string                       */
   public static final int    CAT_STRING      = 0;
   /** Binding holds a sub context                        */
   public static final int    CAT_CONTEXT     = 1;
   /** Binding holds any other object                     */
   public static final int    CAT_ANY         = 2;

   public static final String PEEK_XML0       = "<PeekXML>";
   public static final String PEEK_XML1       = "</PeekXML>";
   public static final String PEEK_CTX0       = "<Context>";
   public static final String PEEK_CTX1       = "</Context>";
   public static final String PEEK_BINDNAME0  = "<BindingName>";
   public static final String PEEK_BINDNAME1  = "</BindingName>";
   public static final String PEEK_ELEMENT0   = "<Element>";
   public static final String PEEK_ELEMENT1   = "</Element>";
   public static final String PEEK_CTXNAME0   = "<ContextName";
   public static final String PEEK_CTXNAME1   = "</ContextName>";
   public static final String PEEK_CLASSNAME0 = "<ClassName>";
   public static final String PEEK_CLASSNAME1 = "</ClassName>";
   public static final String PEEK_STRINGVAL0 = "<StringValue>";
   public static final String PEEK_STRINGVAL1 = "</StringValue>";
   public static final String PEEK_TOSTRINGVAL0 = "<ToStringValue>";
   public static final String PEEK_TOSTRINGVAL1 = "</ToStringValue>";
   public static final String PEEK_NAMEX0     = "<NamingException>";
   public static final String PEEK_NAMEX1     = "</NamingException>";
   public static final String PEEK_LOOK0      = "<LookupResult>";
   public static final String PEEK_LOOK1      = "</LookupResult>";
   public static final String PEEK_LOOKN0     = "<LookupName>";
   public static final String PEEK_LOOKN1     = "</LookupName>";
   public static final String PEEK_LOOKV0     = "<LookupValue>";
   public static final String PEEK_LOOKV1     = "</LookupValue>";
   public static final String PEEK_PROP0      = "<SystemProps>";
   public static final String PEEK_PROP1      = "</SystemProps>";
   public static final String PEEK_PROPL0     = "<Property>";
   public static final String PEEK_PROPL1     = "</Property>";
   public static final String PEEK_PROPNAME0  = "<PropName>";
   public static final String PEEK_PROPNAME1  = "</PropName>";
   public static final String PEEK_PROPCNAME0 = "<PropClassName>";
   public static final String PEEK_PROPCNAME1 = "</PropClassName>";
   public static final String PEEK_PROPVAL0   = "<PropVal>";
   public static final String PEEK_PROPVAL1   = "</PropVal>";

   public static final String PEEK_RECURS0    = " level=\"";
   public static final String PEEK_RECURS1    = "\">";

   public static final String PEEK_WASVARS0   = "<WASVars>";
   public static final String PEEK_WASVARS1   = "</WASVars>";
   public static final String PEEK_VARSOBJ0   = "<VarObj>";
   public static final String PEEK_VARSOBJ1   = "</VarObj>";
   public static final String PEEK_VARCNAME0  = "<VarClassName>";
   public static final String PEEK_VARCNAME1  = "</VarClassName>";
   public static final String PEEK_VARSTRIN0  = "<VarStringVal>";
   public static final String PEEK_VARSTRIN1  = "</VarStringVal>";
   public static final String PEEK_WASNAME0   = "<WASVarname>";
   public static final String PEEK_WASNAME1   = "</WASVarname>";
   public static final String PEEK_WASVALU0   = "<WASVarvalue>";
   public static final String PEEK_WASVALU1   = "</WASVarvalue>";
  
   private static final String[] PEEKXSL = { "./xsl/docpeek.xsl" };


   /**
    * Constructor for DocPeekCommand.
    * 
    * @param request The HTTP Servlet request
    * @param response The HTTP Servlet response 
    * @param data The incoming data from the client
    * @param initializeSettings Flag to indicate from the calling
    *                            servlet that this is the first command.
    */
   public DocPeekCommand(HttpServletRequest request, HttpServletResponse response, HashMap data,
         boolean initializeSettings)
   {
      // Call superclass constructor to handle most general stuff
      super(request, response, data, initializeSettings);
      // Now we only care about what is special to this command
   }

   /**
    * executeCommand - Implements the interface specified in ServletCommand
    */
   public IServletCommandResult executeCommand()
   {
      DocPeekCommandResult result;
      String wasvarlook;
      String lookupstr;
      DocTracer tracer = DocTracer.getInstance();
      Context context = null;
      String startName = null;
      StringBuffer xmlout = new StringBuffer();
      InitialContext init = null;
      xmlout.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      xmlout.append(DocBasics.completeString("<?xml-stylesheet type=\"text/xsl\" href=\"{0}\"?>", PEEKXSL));
      
      xmlout.append(PEEK_XML0);
    
      wasvarlook = (String) mData.get("docwasvarlookup");
      if ((wasvarlook != null) && (!wasvarlook.equals("")))
      {
          xmlout.append(PEEK_WASVARS0);
          xmlout.append(resolveWASVariable(wasvarlook));
          xmlout.append(PEEK_WASVARS1);
      }
      
      lookupstr = (String) mData.get("doclookup");
      if ((lookupstr != null) && (!lookupstr.equals("")))
      {
         startName = (String) mData.get("docnamestart");
         xmlout.append(nameLookup(startName, lookupstr));
      }

      result = new DocPeekCommandResult();

      // Standard place for the getting the naming context from WebSphere
      try
      {
         init = new InitialContext();
         xmlout.append(expandNaming(init));
      } catch (NamingException x) {
          x.printStackTrace();      
      } finally {
         if (init != null)
            try { init.close(); } catch (NamingException x) { tracer.traceThrowable(this, x); }
      }

      xmlout.append(getAllProperties());
 
      xmlout.append("</PeekXML>");

      result.setResultString(xmlout.toString());
      return result;
   }

   /**
    * path root is at the specified context. If a root string is specified then this is the
    * starting point of this walk
    * 
    * @param context in which the look back lookup is taking place
    * @return String with XML containing the naming tree
    */
   public String expandNaming(Context context)
   {
      String startName = null;
      String namingText;

      DocTracer tracer = DocTracer.getInstance();

      startName = (String) mData.get("docnamestart");

      if (startName == null)
         startName = "";
      tracer.traceUser(this, "Naming expand starts at " + startName);

      StringBuffer naming = new StringBuffer();
      naming.append(expandContext(context, startName, 0));

         namingText = naming.toString();
         tracer.traceUser(this, "Naming expand result:");
         tracer.traceUser(this, namingText);

      return naming.toString();
   }

   /**
    * Lists the bindings of the context and recurses into the sub contexts found.
    * 
    * @param context the context to list
    * @param startName the name whose bindings are listed
    * @param level the recursion depth
    * @return String with XML describing the context and its sub contexts
    */
   private String expandContext(Context context, String startName, int level)
   {
      NamingEnumeration listOfBinding = null;
      Binding bindingElement = null;
      String bindingName = null;
      String className = null;
      Object nextObject = null;
      Context nextContext = null;
      Vector subContext = new Vector();
      int classCategory;
      boolean inElement = false;
      Object nullObject = null;
      int i;
      StringBuffer result = new StringBuffer();
      DocTracer tracer = DocTracer.getInstance();
      tracer.traceUser(this, "Entering expandContext, recursionlevel=" + level);
      result.append(PEEK_CTX0);

      try
      {
         String namInNamSpace = context.getNameInNamespace();
         tracer.traceUser(this, "NamingPath: " + namInNamSpace);
         result.append(PEEK_CTXNAME0);
         result.append(PEEK_RECURS0);
         result.append(level);
         result.append(PEEK_RECURS1);
         result.append(namInNamSpace);
         result.append(PEEK_CTXNAME1);

         for (listOfBinding = context.listBindings(startName); listOfBinding.hasMoreElements();)
         {
            try
            {
               result.append(PEEK_ELEMENT0);
               inElement = true;
               bindingElement = (Binding)listOfBinding.next();
               bindingName = bindingElement.getName();
               className = bindingElement.getClassName();
               nextObject = bindingElement.getObject();
               classCategory = getClassCategory(context, className, nextObject);

               result.append(PEEK_BINDNAME0);
               result.append(bindingName);
               result.append(PEEK_BINDNAME1);
               
               result.append(PEEK_CLASSNAME0);
               result.append(className);
               result.append(PEEK_CLASSNAME1);
    
               switch (classCategory)
               {
                  case CAT_STRING:
                     result.append(PEEK_STRINGVAL0);
                     result.append((String)nextObject);
                     result.append(PEEK_STRINGVAL1);
                     break;
                  case CAT_CONTEXT:
                     result.append(PEEK_TOSTRINGVAL0);
                     result.append(nextObject.toString());
                     result.append(PEEK_TOSTRINGVAL1);
                     subContext.addElement(nextObject);
                     break;
                  default:
                     result.append(PEEK_TOSTRINGVAL0);
                     result.append(nextObject.toString());
                     result.append(PEEK_TOSTRINGVAL1);
               }
               result.append(PEEK_ELEMENT1);
               inElement = false;
            } catch (NamingException x) { 
               result.append(PEEK_NAMEX0);
               result.append(x.getMessage());
               result.append(PEEK_NAMEX1);
               if (inElement)
                  result.append(PEEK_ELEMENT1);
            }
            tracer.traceUser(this, result.toString());
         }

      } catch (NamingException x) {
         result.append(PEEK_NAMEX0);
         result.append(x.getMessage());
         result.append(PEEK_NAMEX1);
         if (inElement)
            result.append(PEEK_ELEMENT1);
      } finally {
         if (listOfBinding != null)
            try { listOfBinding.close(); } catch (NamingException x) { tracer.traceThrowable(this, x); }
      }

      result.append(PEEK_CTX1);

      Enumeration vectEnum = subContext.elements();
      tracer.traceUser(this, "Process the Vector");
      while (vectEnum.hasMoreElements())
      {
         nextContext = (Context)vectEnum.nextElement();
         try
         {
         tracer.traceUser(this, "Expanding sub context " + nextContext.getNameInNamespace());
         result.append(expandContext(nextContext, "", level + 1));
         } catch (NamingException x) { tracer.traceThrowable(this, x); }
      }
      return result.toString();

   }

   /**
    * Categorizes a binding by its class name; only a Context object counts as a context.
    * 
    * @param context
    * @param className
    * @param element
    * @return one of CAT_STRING, CAT_CONTEXT or CAT_ANY
    */
   private int getClassCategory(Context context, String className, Object element)
   {
      int category = CAT_ANY;
      {
         if (className.equals("java.lang.String"))
            category = CAT_STRING;
         if ( (-1 < className.indexOf("Context")) && (element instanceof Context) )
            category = CAT_CONTEXT;
      }
      return category;
   }

   /**
    * Looks up a name in the initial context.
    * 
    * @param startName
    * @param lookupstring the name to look up
    * @return String with XML containing the lookup result
    */
   private String nameLookup(String startName, String lookupstring)
   {
      DocTracer tracer = DocTracer.getInstance();
      Context context = null;
      Object lookedUpObject = null;
      InitialContext init = null;

      StringBuffer result = new StringBuffer();
      result.append(PEEK_LOOK0);
      result.append(PEEK_LOOKN0);
      result.append(DocBasics.escapeXMLChars(lookupstring, false));
      result.append(PEEK_LOOKN1);
      result.append(PEEK_LOOKV0);
      try
      {
         init = new InitialContext();
         int colon = lookupstring.indexOf(':');
         String scheme = colon > 0 ? lookupstring.substring(0, colon) : "java";
         if (!scheme.equals("java") && scheme.indexOf('/') < 0)
            throw new NamingException("Unsupported name scheme: " + scheme);
         lookedUpObject = init.lookup(lookupstring);
         result.append(lookedUpObject.toString());
      } catch (NamingException x) { result.append("**NOT FOUND**"); }
      finally
      {
         if (init != null)
            try { init.close(); } catch (NamingException x) { tracer.traceThrowable(this, x); }
      }
      result.append(PEEK_LOOKV1);
      result.append(PEEK_LOOK1);
      return result.toString();
   }
   
   /** Get all system properties and store into a string buffer
    * @return String with xml code for all system parameters
    */
   private String getAllProperties()
   {
       String propName;
       String propval;
       StringBuffer text = new StringBuffer();
       text.append(PEEK_PROP0);
       for (Enumeration elements = System.getProperties().propertyNames(); elements.hasMoreElements();) {
           propName = (String) elements.nextElement();
           propval = System.getProperty(propName);
           text.append(PEEK_PROPL0);
           text.append(PEEK_PROPNAME0);
           text.append(propName);
           text.append(PEEK_PROPNAME1);

           text.append(PEEK_PROPCNAME0);
           text.append(propval.getClass().getName());
           text.append(PEEK_PROPCNAME1);
           
           text.append(PEEK_PROPVAL0);
           text.append(propval.toString());
           text.append(PEEK_PROPVAL1);
           text.append(PEEK_PROPL1);
       }
       text.append(PEEK_PROP1);
       return text.toString();
   }
   
   /** Resolve the input variable within the "VariableMap" of WebSphere
    * @param variable The variable name to be resolved
    * @return Variable value of the supplied name
    */
   private String resolveWASVariable(String variable)
   {
       ServerVariables.createInstance();
       AnyVariables variables = ServerVariables.getInstance();
       String variableCopy = variable;    
       DocTracer tracer = DocTracer.getInstance();
        StringBuffer result = new StringBuffer();
      result.append(PEEK_WASNAME0);
      result.append(DocBasics.escapeXMLChars(variable, false));
      result.append(PEEK_WASNAME1);
      String value = "**NOT FOUND**";
      
      tracer.traceUser(this, "Trying to resolve WAS variable " + variable);

      value = variables.resolveVariable(variable, false, true);
      tracer.traceUser(this, "Value " + value);

      result.append(PEEK_WASVALU0);
      result.append(value);
      result.append(PEEK_WASVALU1);
      return result.toString();
   }
}
