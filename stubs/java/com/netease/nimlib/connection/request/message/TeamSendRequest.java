// Stand-in for NetEase IM SDK internals: a message to send to a team.
package com.netease.nimlib.connection.request.message;

public class TeamSendRequest extends P2pSendRequest {
}
