package hu.belsarel.waiter.event;

/**
 * Type which help to identify to recipient what happened with sender message
 */
public enum BusEventResultTypeEnum {

    /**
     *  Received without error
     */
    OK,

    /**
     *  Failed, security error, etc..
     */
    FAILURE,

    /**
     *  Hit an internal failure on the remote side
     */
    HASKLINNGERROR,

    /**
     *  Action request
     */
    ACTION
}
