/*
 * Builds a short diagnostic string for an XAException from its errorCode, picking a prefix by
 * numeric range. XAER is used for negative codes, XA_TX for positive codes below XA_RBBASE, and
 * XA_RB for the rollback range up to XA_RBEND. The prefix is followed by the code and, for a
 * listed JTA constant, a fixed English description. An unlisted code within a range keeps only the
 * prefix and number.
 */
package com.zenlatix.ds.common.transaction;

import javax.transaction.xa.XAException;

/**
 * Returns the XAException message defined by JTA API.
 *
 */

public class XAExceptionMessages {
  public static String findMessage(XAException e) {
    // Negative codes are resource-manager errors; an unlisted one such as -99 gives just
    // "XAER:-99".
    if (e.errorCode < 0) {
      String msg = "";
      switch (e.errorCode) {
        case XAException.XAER_ASYNC:
          msg = " There is an asynchronous operation already outstanding.";
          break;
        case XAException.XAER_NOTA:
          msg = " The XID is not valid.";
          break;
        case XAException.XAER_INVAL:
          msg = " Invalid arguments were given.";
          break;
        case XAException.XAER_PROTO:
          msg = " Routine was invoked in an inproper context.";
          break;
        case XAException.XAER_RMERR:
          msg = " A resource manager error has occurred in the transaction branch.";
          break;
        case XAException.XAER_RMFAIL:
          msg = " Resource manager is unavailable.";
          break;
        case XAException.XAER_DUPID:
          msg = " The XID already exists.";
          break;
        case XAException.XAER_OUTSIDE:
          msg = " The resource manager is doing work outside a global transaction.";
          break;
      }
      return "XAER:" + e.errorCode + msg;

    } else if (e.errorCode == 0) {
      return "";

    } else if (e.errorCode < XAException.XA_RBBASE) {
      String msg = "";
      switch (e.errorCode) {
        case XAException.XA_RDONLY:
          msg = " The transaction branch was read-only and has been committed.";
          break;
        case XAException.XA_RETRY:
          msg = " Routine returned with no effect and may be reissued.";
          break;
        case XAException.XA_HEURMIX:
          msg = " The transaction branch has been heuristically committed and rolled back.";
          break;
        case XAException.XA_HEURRB:
          msg = " The transaction branch has been heuristically rolled back.";
          break;
        case XAException.XA_HEURCOM:
          msg = " The transaction branch has been heuristically committed.";
          break;
        case XAException.XA_HEURHAZ:
          msg = " The transaction branch may have been heuristically completed.";
          break;
        case XAException.XA_NOMIGRATE:
          msg = " Resumption must occur where the suspension occurred.";
          break;
      }
      return "XA_TX:" + e.errorCode + msg;

    } else if (e.errorCode <= XAException.XA_RBEND) {
      String msg = "";
      switch (e.errorCode) {
        case XAException.XA_RBBASE:
          msg = " Indicates that the rollback was caused by an unspecified reason.";
          break;
        case XAException.XA_RBCOMMFAIL:
          msg = " Indicates that the rollback was caused by a communication failure.";
          break;
        case XAException.XA_RBDEADLOCK:
          msg = " A deadlock was detected.";
          break;
        case XAException.XA_RBINTEGRITY:
          msg = " A condition that violates the integrity of the resource was detected.";
          break;
        case XAException.XA_RBOTHER:
          msg = " The resource manager rolled back the transaction branch for a reason not on this list.";
          break;
        case XAException.XA_RBPROTO:
          msg = " A protocol error occurred in the resource manager.";
          break;
        case XAException.XA_RBTIMEOUT:
          msg = " A transaction branch took too long.";
          break;
        case XAException.XA_RBTRANSIENT:
          msg = " May retry the transaction branch.";
          break;
      }
      return "XA_RB:" + e.errorCode + msg;
    }
    // Codes above XA_RBEND match no range and give an empty string, the same as zero.
    return "";
  }
}
