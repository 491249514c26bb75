/*
 * Adds no members; it inherits all behaviour from ChatBotRemoteApiManager.
 */
package listener.adapters;

import base.ChatBotRemoteApiManager;

public final class ExtendedBase extends ChatBotRemoteApiManager {

}
