package com.meltatra.jato.view.command;

import com.meltatra.jato.command.Command;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.command.CommandEvent;
import com.meltatra.jato.command.CommandException;
import com.meltatra.jato.view.TiledViewBase;
import com.meltatra.jato.view.TiledViewInvocation;
import com.meltatra.jato.view.WebActionHandler;
import com.meltatra.jato.view.event.ViewCommandEvent;

/**
 * The default command of a tiled view's command fields: it runs the web
 * action named by the operation name ("first", "next", "previous", "last",
 * "update", "insert", "delete", "execute" or "refresh") for the tile the
 * command was submitted from, then displays the page.
 */
public class DefaultTiledRequestHandlingCommand implements Command {

    /**
     * The default descriptor: this command with the "refresh" operation.
     */
    public static final CommandDescriptor COMMAND_DESCRIPTOR =
        new CommandDescriptor(DefaultTiledRequestHandlingCommand.class,
            "refresh", null);

    private static final String[] OPERATION_NAMES = {
        "first", "next", "previous", "last", "update", "insert", "delete",
        "execute", "refresh"
    };

    private static final int[] ACTION_TYPES = {
        WebActionHandler.ACTION_FIRST, WebActionHandler.ACTION_NEXT,
        WebActionHandler.ACTION_PREVIOUS, WebActionHandler.ACTION_LAST,
        WebActionHandler.ACTION_UPDATE, WebActionHandler.ACTION_INSERT,
        WebActionHandler.ACTION_DELETE, WebActionHandler.ACTION_EXECUTE,
        WebActionHandler.ACTION_REFRESH
    };

    /**
     * Runs the web action.
     *
     * @param event   the {@link ViewCommandEvent} of the tiled view.
     */
    public void execute(CommandEvent event) throws CommandException {
        TiledViewInvocation invocation = ((ViewCommandEvent)event).getInvocation();
        TiledViewBase view = invocation.getTiledView();
        int actionType = getActionType(event.getOperationName());

        try {
            // Row actions apply to the row of the submitted tile
            view.setTileIndex(invocation.getTileIndex());
            ((WebActionHandler)view).handleWebAction(actionType);
            view.getParentViewBean().forwardTo(event.getRequestContext());
        } catch (Exception e) {
            throw new CommandException("Exception handling web action \""
                + event.getOperationName() + "\" of " + view.getQualifiedName(), e);
        }
    }

    private int getActionType(String operationName) throws CommandException {
        for (int i = 0; i < OPERATION_NAMES.length; i++) {
            if (OPERATION_NAMES[i].equals(operationName)) {
                return ACTION_TYPES[i];
            }
        }

        throw new CommandException("Unknown web action operation \""
            + operationName + "\"");
    }
}
