/*
 * Declares an empty marker interface with no methods.
 */
package com.landalio.db.helper;

public interface IDbRelation {

}
