package alvivel.task.messaging;

import alvivel.messaging.Message;

/**
 * ReplyToSubTaskResultMes is mainly an acknowledge given back from the client node to
 * the executing node in order to make sure that it has received SubTaskResultMes. 
 */
public class ReplyToSubTaskResultMes extends Message{}
