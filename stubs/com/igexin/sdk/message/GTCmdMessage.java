// Stand-in for Getui's GTCmdMessage (push SDK): the result of a command sent to the SDK. The stand-in
// runs no commands, so none is ever made; the type is there for the callback's signature.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
