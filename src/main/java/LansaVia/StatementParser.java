/*
 * Builds a statement object from a parse context by testing its keyword against each known
 * statement kind in a fixed order, and links the result back into the context. The first matcher
 * that accepts the keyword decides the type, so the order of the tests matters whenever two
 * matchers could accept the same word. A keyword none of them accept falls back to the keyword
 * registry for custom keywords, and otherwise raises a LocatedException carrying the context.
 * After a statement is created it is stored in the context, and a parent statement implementing
 * ParentAware is told about it.
 */
package LansaVia;

import java.util.Enumeration;

public class StatementParser
{
    /**
     * Returns the new statement, or null when the context already carries one, so this method
     * never parses the same context twice.
     */
    public static ParsedStatement parse(final ParseContext pc) throws LocatedException {
        ParsedStatement statement = null;
        final String keyword = pc.getKeyword();
        if (pc.statement != null) {
            return null;
        }
        // The name is checked against Keywords first; an unrecognized name fails here, before any
        // of the matchers below runs.
        if (!Keywords.isKeyword(pc.getName())) {
            throw new LocatedException("rsb:parse", "Could not recognize the keyword '" + pc.getName() + "'. Please verify the keyword name.", pc);
        }
        if (InfoScript.INFO_TYPE.matches(keyword)) {
            statement = new InfoScript(pc);
        }
        else if (SetScript.KEYWORD.matches(keyword)) {
            statement = new SetScript(pc);
        }
        else if (UnsetScript.KEYWORD.matches(keyword)) {
            statement = new UnsetScript(pc);
        }
        else if (ValidateScript.KEYWORD.matches(keyword)) {
            statement = new ValidateScript(pc);
        }
        else if (CallScript.KEYWORD.matches(keyword)) {
            statement = new CallScript(pc);
        }
        else if (CaseScript.KEYWORD.matches(keyword)) {
            statement = new CaseScript(pc);
        }
        else if (EnumScript.KEYWORD.matches(keyword)) {
            statement = new EnumScript(pc);
        }
        else if (EqualsScript.KEYWORD.matches(keyword)) {
            statement = new EqualsScript(pc);
        }
        else if (IfScript.KEYWORD.matches(keyword)) {
            statement = new IfScript(pc);
        }
        else if (ThrowScript.KEYWORD.matches(keyword)) {
            statement = new ThrowScript(pc);
        }
        else if (MapAction.MAP_TAG_NAMES.matches(keyword)) {
            statement = new MapAction(pc);
        }
        else if (ElseScript.KEYWORD.matches(keyword)) {
            statement = new ElseScript(pc);
        }
        else if (ElseIfScript.KEYWORD.matches(keyword)) {
            statement = new ElseIfScript(pc);
        }
        else if (NotEqualsScript.KEYWORD.matches(keyword)) {
            statement = new NotEqualsScript(pc);
        }
        else if (BreakScript.KEYWORD.matches(keyword)) {
            statement = new BreakScript(pc);
        }
        else if (SelectScript.KEYWORD.matches(keyword)) {
            statement = new SelectScript(pc);
        }
        else if (CatchScript.KEYWORD.matches(keyword)) {
            statement = new CatchScript(pc);
        }
        else if (BlockScript.KEYWORD.matches(keyword)) {
            statement = new BlockScript(pc);
        }
        else if (DefaultScript.KEYWORD.matches(keyword)) {
            statement = new DefaultScript(pc);
        }
        else if (ExistsScript.KEYWORD.matches(keyword)) {
            statement = new ExistsScript(pc);
        }
        else if (FinallyScript.KEYWORD.matches(keyword)) {
            statement = new FinallyScript(pc);
        }
        else if (NullScript.KEYWORD.matches(keyword)) {
            statement = new NullScript(pc);
        }
        else if (NotNullScript.KEYWORD.matches(keyword)) {
            statement = new NotNullScript(pc);
        }
        else if (FirstScript.KEYWORD.matches(keyword)) {
            statement = new FirstScript(pc);
        }
        else if (TryScript.KEYWORD.matches(keyword)) {
            statement = new TryScript(pc);
        }
        else if (ExitScript.KEYWORD.matches(keyword)) {
            statement = new ExitScript(pc);
        }
        else if (RestrictScript.KEYWORD.matches(keyword)) {
            statement = new RestrictScript(pc);
        }
        else if (RenderScript.KEYWORD.matches(keyword)) {
            statement = new RenderScript(pc);
        }
        else if (CheckScript.KEYWORD.matches(keyword)) {
            statement = new CheckScript(pc);
        }
        else if (ContinueScript.KEYWORD.matches(keyword)) {
            statement = new ContinueScript(pc);
        }
        else if (PushScript.KEYWORD.matches(keyword)) {
            // The attribute scan stops at the first name whose lower-cased form starts with "op";
            // for example "Operation" and "OPTIONS" both count, while a push with no such
            // attribute stays a PushScript.
            boolean hasOpToken = false;
            final Enumeration tokens = pc.attributes.elements();
            while (tokens.hasMoreElements()) {
                if (((ScriptAttribute) tokens.nextElement()).getName().toLowerCase().startsWith("op")) {
                    hasOpToken = true;
                    break;
                }
            }
            // an "op..." attribute turns this keyword into a call
            if (hasOpToken) {
                final CallScript callScript = new CallScript(pc);
                // The call is flagged with setOperationForm(true); calls created from the call
                // keyword earlier in the chain are not flagged.
                callScript.setOperationForm(true);
                statement = callScript;
            }
            else {
                statement = new PushScript(pc);
            }
        }
        else if (ResultScript.KEYWORD.matches(keyword)) {
            statement = new ResultScript(pc);
        }
        else if (IncludeScript.KEYWORD.matches(keyword)) {
            statement = new IncludeScript(pc);
        }
        else if (LastScript.KEYWORD.matches(keyword)) {
            statement = new LastScript(pc);
        }
        else if (PatternMatchCondition.matchNames.matches(keyword)) {
            statement = new PatternMatchCondition(pc);
        }
        else if (ImportScript.KEYWORD.matches(keyword)) {
            statement = new ImportScript(pc);
        }
        else if (WhileScript.KEYWORD.matches(keyword)) {
            statement = new WhileScript(pc);
        }
        else if (PrintOutput.PRINT_TYPE.matches(keyword)) {
            statement = new PrintOutput(pc);
        }
        else {
            // Custom keywords are looked up by the exact keyword string; a miss gives the same
            // error text as the name check above.
            if (!KeywordRegistry.getKeywords().containsKey(keyword)) {
                throw new LocatedException("rsb:parse", "Could not recognize the keyword '" + keyword + "'. Please verify the keyword name.", pc);
            }
            statement = new CustomKeywordScript(pc);
        }
        // The statement is stored before the parent is notified, so onParsed can read it from the
        // context it receives.
        pc.statement = statement;
        // The parent is notified only when there is a parent and its statement implements
        // ParentAware; otherwise the statement is just returned.
        if (pc.getParent() != null && pc.getParent().statement instanceof ParentAware) {
            ((ParentAware)pc.getParent().statement).onParsed(pc);
        }
        return statement;
    }
}
