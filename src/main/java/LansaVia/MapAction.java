/*
 * Implements a map script element that copies attribute values from a named input item to an
 * output item according to a mapping string. The constructor reads the from, to and map
 * expressions and rejects any other attribute. execute marks the element in the context and calls
 * applyMap, which finds both items, parses the map string into a table of token pairs and copies
 * the values. The parsed table is cached on the instance and is parsed again only when the map
 * expression is dynamic.
 */
package LansaVia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MapAction implements ParsedStatement
{
    /**
     * getTagName returns the name that resolve picks from these for the element, and that name
     * labels every error thrown here.
     */
    static final KeywordType MAP_TAG_NAMES =
        new KeywordType("map", "rsb:map", "api:map", "arc:map");
    private String mapType = null;
    
    private Expression fromExpr;
    private Expression toExpr;
    private Expression mapExpr;
    /**
     * Maps the left token of each pair to its right token. It is built on first use and kept for
     * later executions of this instance unless the map expression is dynamic.
     */
    Hashtable mappings = null;
    String mapString = null;
    
    private ParseContext element; // the element that the map is for.

    public MapAction(ParseContext element) throws LocatedException
    {
        this.element = element;
        
        mapType = MAP_TAG_NAMES.resolve(element);
        
        // Each attribute value is an expression: "from" (or "in..."),
        // "to" (or "out...") and "map".
        int attCount = 0;
        // Names starting with in or out also match, so input and output are accepted. Any other
        // name aborts construction, and a repeated form overwrites the earlier expression.
        for (Enumeration attChain = this.element.attributes.elements(); attChain.hasMoreElements();) {
            ScriptAttribute att = (ScriptAttribute)attChain.nextElement();
            String attName = att.getName();
            String attValue = att.getValue();
            
            if (attName.equals("from") || attName.startsWith("in"))
            {
                fromExpr = new Expression(attValue, this.element);
                ++attCount;
            }
            else if (attName.equals("to") || attName.startsWith("out"))
            {
                toExpr = new Expression(attValue, this.element);
                ++attCount;
            }
            else if (attName.equals("map"))
            {
                mapExpr = new Expression(attValue, this.element);
                ++attCount;
            }
            else
            {
                throw new LocatedException(getTagName(), "Unknown attribute \"" + attName + "\".", this.element);
            }
        }
        
        // Make sure that the from, to and map attributes are present.
        if (fromExpr == null || toExpr == null || mapExpr == null)
        {
            throw new LocatedException(getTagName(), "The \"from\", \"to\" and \"map\" attributes must be specified.", this.element);
        }
    }
    
    /**
     * Reads all values of fromAtt on the source and writes them as numbered attributes toAtt#1,
     * toAtt#2 and so on. For example, values x and y with toAtt out set out#1=x and out#2=y. A
     * null value list copies nothing.
     */
    private static void copyMappedValues
    	(String fromAtt, String toAtt, Scope fromDef, Scope toItem) throws DriverException 
    {
    	Vector fromValues = fromDef.getValues(fromAtt, true);
    	if (fromValues == null) {
    		return;
    	}
    	for (int i = 0; i < fromValues.size(); i++) {
    		toItem.setValue(toAtt + "#" + (i + 1), (String) fromValues.elementAt(i));
    	}
    }

    /**
     * Applies the mapping string to the current definition.
     */
    @Override
    public void execute(ExecutionContext context) throws DriverException
    {
        // Mark the item we are processing.
        context.setPosition(this.element.position);
        // Paired with leave in the finally block, so the element is unmarked even when applyMap
        // throws.
        context.enter(this);
        
        // Do the mapping and set the actions to failed if the map throws.
        try
        {
        	applyMap(this, context);
        }
        catch (DriverException ex)
        {
            context.fail(this, ex);
            throw ex;
        }
        
        // Finish and unmark the item we were processing.
        finally
        {
            context.leave(this);
        }
    }
    
    public static void applyMap(MapAction mapAction, ExecutionContext context) throws DriverException {
    	
        // A missing input item is an error, whereas a missing attribute inside it is simply
        // skipped by copyMappedValues.
        Scope fromDef = context.findInput(mapAction.fromExpr.evaluate(context));
        if (fromDef == null)
            throw new LocatedException(
            	mapAction.getTagName(), 
            	"The input item " + mapAction.fromExpr.evaluate(context) + " could not be found.", 
            	mapAction.element
            );
        Scope toItem = context.findOutput(mapAction.toExpr.evaluate(context));
        
        // Parse the map string on first use or when the map expression is dynamic.
        if (mapAction.mapString == null || mapAction.mapExpr.isDynamic())
        {
        	mapAction.mapString = mapAction.mapExpr.evaluate(context);
            mapAction.mappings = new Hashtable();
            
            char curChar;
            String currentStr = "";
            String fromStr = null;
            // The parser alternates between reading a left token and its right token, and each run
            // of token characters ends at the first other character. For example, "a -> b, c -> d"
            // yields a=b and c=d.
            final int STATE_READVALUE = 1;
            final int STATE_READMAP = 2;
            int state = STATE_READVALUE;
            
            for (int n = 0; n < mapAction.mapString.length(); ++n)
    	    {
    		    curChar = mapAction.mapString.charAt(n);
    		    
    		    // Token characters are letters, digits, : @ # _ * and any hyphen not followed by
    		    // '>'. The arrow -> therefore only separates tokens, and a hyphen at the very end
    		    // also separates. Runs of separators are skipped because an empty token never
    		    // changes state.
    		    if ((curChar >= 'A' && curChar <= 'Z') || 
                    (curChar >= 'a' && curChar <= 'z') ||
                    (curChar >= '0' && curChar <= '9') ||
                    curChar == ':' ||
                    curChar == '@' ||
                    curChar == '#' ||
                    curChar == '_' ||
                    curChar == '*' ||
                    (curChar == '-' && 
		                n+1<mapAction.mapString.length() &&
				        mapAction.mapString.charAt(n+1)!='>') )
		        {
                    currentStr += curChar;
                }
                else if (!currentStr.equals(""))
                {
                    if (state == STATE_READVALUE)
                    {
                        state = STATE_READMAP;
                        fromStr = currentStr.toString();
                        currentStr = "";
                    }
                    else
                    {
                        state = STATE_READVALUE;
                        // A repeated left token replaces the earlier pair.
                        mapAction.mappings.put(fromStr, currentStr);
                        currentStr = "";
                    }
                }
            }
            
            // After the loop, a pending token completes the last pair if a left token is waiting.
            // An odd number of tokens makes the string invalid, whether or not text follows the
            // last separator.
            if (!currentStr.equals(""))
            {
                if (state == STATE_READMAP)
                {
                    mapAction.mappings.put(fromStr, currentStr);
                }
                else
                {
                    throw new LocatedException(
                        mapAction.getTagName(), 
                        "Invalid map string.", 
                        mapAction.element
                    );
                }
            }
            else if (state == STATE_READMAP)
            {
                throw new LocatedException(
                    mapAction.getTagName(), 
                    "Invalid map string.", 
                    mapAction.element
                );
            }
        }
        
        // Do the map.
        Enumeration fromAtts = mapAction.mappings.keys();
        // Set once a wildcard pair has been processed, so any pair met after that throws.
        boolean foundPattern = false;
        while (fromAtts.hasMoreElements()) {
        	if (foundPattern) {
        		throw new LocatedException(
        			mapAction.getTagName(),
        			"The map can have only one mapping if an aggregate map (foo:* -> bar:*) is used.", 
        			mapAction.element
        		);        		
        	}
            // As the copyMappedValues calls below show, the right token (toAtt) names the
            // attribute read from the input item, and the left token (fromAtt) names the attribute
            // written on the output item.
            String fromAtt = (String)fromAtts.nextElement();
            String toAtt = (String)mapAction.mappings.get(fromAtt);
            
            int wildcardPos = fromAtt.indexOf('*');
            int replacePos = toAtt.indexOf('*');
            // A '*' in the right token makes this a wildcard pair, which also needs a '*' in the
            // left token.
            if (replacePos != -1) {
            	foundPattern = true;
            	if (wildcardPos == -1) {
            		throw new LocatedException(
            				mapAction.getTagName(),
            				"If the source maps to more than one attribute, the destination cannot be a single attribute.", 
            				mapAction.element
            		);    
            	}
            	// Each matching source name keeps its text from the right token's '*' position
            	// onward, prefixed by the left token's text before its '*'. For bar:* -> foo:* and
            	// source name foo:name, replacePos is 4, so the values go to bar:name.
            	Vector attrNames = fromDef.getAttributeNames(toAtt);
            	for (int i = 0; i < attrNames.size(); i++) {
            		String startStr = fromAtt.substring(0, wildcardPos);
            		startStr += "";
            		String endName = (String) attrNames.elementAt(i);
            		String endStr = endName.substring(replacePos);
            		copyMappedValues(endName, startStr + endStr, fromDef, toItem);
            	}
            } else {
            	// For a plain pair, input attribute toAtt is copied into numbered attributes of
            	// output attribute fromAtt.
            	copyMappedValues(toAtt, fromAtt, fromDef, toItem);
            }
        }
    }
    
    /**
     * The name of the element.
     */
    public String getTagName()
    {
        return mapType;
    }
}
