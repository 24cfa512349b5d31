/*
 * Runs one named operation against an execution context and relays its results. A runner is built
 * either from a name string, which is parsed into a Scope, or from a ResponseHandler directly. run
 * resolves the handler and rebuilds the scope, then execute either describes the operation or
 * merges scopes and passes the handler an OperationContext. runHandler serves records from
 * CachedTables when the handler maps to a cached table, and otherwise calls handle. resume
 * forwards to the continuation that execute captured, so it has an effect only after a non-info
 * execute has run.
 */
package LansaVia;

import java.util.Vector;

public class OperationRunner implements ResultContinuation, RunnableOperation {
    private String operationName;
    private String resolvedName;
    /**
     * Parsed again on every run, together with sourceSuffix; stays empty for a runner built from a
     * handler.
     */
    private String source = "";
    private String sourceSuffix = "";
    private Scope scope = new Scope();
    private ResponseHandler handler;
    /**
     * Created on the first execute and reused afterwards, so parameters are read from the first
     * handler only.
     */
    private OperationInvoker delegate = null;
    /**
     * Set only in the non-info branch of execute; while it is null, resume does nothing.
     */
    private ResultContinuation next = null;

    public OperationRunner(String name) throws DriverException {
        this.source = name;
        // parse fills this.scope and returns the resolved name, which also serves as the invoker's
        // operation name.
        this.resolvedName = OperationNames.parse(name, this.scope);
        this.operationName = this.resolvedName;
    }

    public OperationRunner(ResponseHandler handler) throws DriverException {
        this.handler = handler;
        this.resolvedName = OperationNames.nameOf(handler);
        // The invoker gets the fixed name "RSBOperation", while resolvedName still supplies the
        // location in wrapped errors.
        this.operationName = "RSBOperation";
    }

    @Override
    public void run(ExecutionContext context, boolean isLast) throws DriverException {
        // A fresh scope keeps values from an earlier run from leaking in; the parse below refills
        // it.
        this.scope = new Scope();
        if (this.handler == null) {
            // The handler is looked up once and cached, so later runs reuse it.
            this.handler = context.getHandler(this.resolvedName);
        }
        OperationNames.parse(this.source + this.sourceSuffix, this.scope);
        execute(this.handler, context);
    }

    private void runHandler(ResponseHandler handler, OperationContext context) throws DriverException {
        int tableId = CachedTables.findTableId(handler);
        // -1 means the handler has no cached table, so it runs normally.
        if (tableId != -1) {
            ScopeItem input = context.getInput();
            ScopeItem projection = new ScopeItem(input.getValues().select("*", true));
            CachedTables.load(projection, tableId);
            ResponseRecord[] records = CachedTables.getRecords(tableId);
            for (int i = 0; i < records.length; i++) {
                context.getOutput().addRecord(records[i]);
                // Each cached record becomes its own output row.
                context.nextRow();
            }
        } else {
            InterruptCallback iEnv = null;
            if ((handler instanceof Interruptible)
                    && (context.getAttribute("interruptcallback") != null)) {
                // The callback is registered only for Interruptible handlers; the finally below
                // unregisters it even when handle throws.
                iEnv = (InterruptCallback) context.getAttribute("interruptcallback");
                iEnv.register((Interruptible) handler);
            }
            try {
                handler.handle(context);
            } finally {
                if (iEnv != null)
                    iEnv.unregister((Interruptible) handler);
            }
        }
    }

    public void execute(ResponseHandler handler, ExecutionContext context) throws DriverException {
        if (this.delegate == null) {
            this.delegate = new OperationInvoker(null, this.operationName);
            String parameters = handler.getParameters();
            if (parameters != null) {
                this.delegate.setParameters(new String[]{parameters});
            }
        }
        // Info mode only describes the operation: no handler runs, the scope is not merged and
        // next is not set.
        if ((context.request.mode != null)
                && (context.request.mode.equals("info"))) {
            this.delegate.describe(context);
        } else {
            // The input is merged first so that the invoker builds its inner scope from the
            // caller's values.
            this.scope.merge(context.getInput());

            Scope innerScope = this.delegate.createScope(this.scope, context);
            // An isolated invoker keeps its inner scope free of the runner's values.
            if (!this.delegate.isolated) {
                innerScope.merge(this.scope);
            }

            ScopeItem outer = new ScopeItem(innerScope);
            ScopeItem requestItem = new ScopeItem(context.getRequest());

            ScopeItem resultItem = new ScopeItem(context.getResult());
            // This is the same result scope that resultItem wraps, so _path is visible to the
            // handler through it.
            Scope requestScope = context.getResult();
            String path = this.delegate.getPath();

            // The continuation is captured before the handler runs, so a resume triggered during
            // handling can reach it.
            this.next = context.getContinuation();
            if (!OperationNames.isEmpty(path)) {
                requestItem.setPath(path);
            }
            try {
                requestScope.put("_path", (String) context.pathStack.peek());
                runHandler(handler, new OperationContext(context, outer, requestItem, resultItem, this));
            } catch (Exception e) {
                // LocatedException and ItemNotModifiableException pass through unchanged. A
                // DriverException with a null or empty location is re-raised with this operation's
                // location, and any other exception is wrapped the same way.
                if ((e instanceof LocatedException))
                    throw ((LocatedException) e);
                if ((e instanceof ItemNotModifiableException))
                    throw ((ItemNotModifiableException) e);
                if ((e instanceof DriverException)) {
                    if ((((DriverException) e).getLocation() == null)
                            || (((DriverException) e).getLocation().length() == 0)) {
                        throw new DriverException(OperationNames.locate(this.resolvedName), ((DriverException) e).getMessage(), e);
                    }
                    throw ((DriverException) e);
                }
                throw new DriverException(OperationNames.locate(this.resolvedName), e.getMessage(), e);
            } finally {
                // _path is cleared even when the handler fails, so it never outlives this call.
                requestScope.setValues("_path", (Vector) null);
            }
        }
    }

    @Override
    public void resume(ExecutionContext context, Scope resultScope) throws DriverException {
        if (this.next != null) {
            Scope nextScope = context.getParentResult();
            Scope currentScope = context.getResult();
            // Results are merged into the parent only when it is a different scope object, so a
            // scope is never merged into itself.
            if (nextScope != currentScope) {
                nextScope.merge(currentScope);
            }
            this.next.resume(context, resultScope);
        }
    }
}
