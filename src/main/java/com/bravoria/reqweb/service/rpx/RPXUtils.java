/*
 * Copies RPX collection contents into typed Java arrays, either by advancing a requirements cursor
 * until it reports end-of-collection or by fetching items at one-based indexes up to the
 * collection count.
 */
package com.bravoria.reqweb.service.rpx;

import com.bravoria.reqpro.rpx._AttrValue;
import com.bravoria.reqpro.rpx._AttrValues;
import com.bravoria.reqpro.rpx._ListItemValue;
import com.bravoria.reqpro.rpx._ListItemValues;
import com.bravoria.reqpro.rpx._ReqType;
import com.bravoria.reqpro.rpx._ReqTypes;
import com.bravoria.reqpro.rpx._Requirement;
import com.bravoria.reqpro.rpx._Requirements;
import com.bravoria.reqpro.rpx._Revision;
import com.bravoria.reqpro.rpx._Revisions;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This is a set of utilities for converting RPX collections to Java native
 * types.
 */
public class RPXUtils {

	/**
	 * Reads from the cursor's current position until IsEOF and leaves the cursor at the end;
	 * getCount only sizes the list.
	 */
	public static _Requirement[] collectionToArray(_Requirements reqs) throws IOException {
		ArrayList l = new ArrayList(reqs.getCount());
		while (!reqs.IsEOF()) {
			l.add(reqs.getItemCurrent());
			reqs.MoveNext();
		}
		return (_Requirement[]) l.toArray(new _Requirement[0]);
	}

	public static _Requirement[] collectionToArraywithLimits(_Requirements reqs, int begin, int end)
			throws IOException {

		ArrayList l = new ArrayList();

		// Skips begin items without checking IsEOF. For begin 10 and end 15, count is 5 and the
		// items at offsets 10 through 14 are returned, or fewer if the collection ends first.
		for (int i = 0; i < begin; i++) {
			reqs.MoveNext();
		}
		int count = end - begin;
		int j = 0;
		boolean collectionEnd = false;

		while (!reqs.IsEOF() && collectionEnd == false) {

			l.add(reqs.getItemCurrent());
			reqs.MoveNext();
			j = j + 1;

			// Checked after the add, so when end is not greater than begin one item is still
			// returned if any remain.
			if (j >= count) {
				// limit reached so exit
				collectionEnd = true;
			}

		}
		return (_Requirement[]) l.toArray(new _Requirement[0]);
	}

	public static _ReqType[] collectionToArray(_ReqTypes reqTypes) throws IOException {
		ArrayList l = new ArrayList();
		// Indexes run from 1 through getCount inclusive.
		for (int i = 1; i <= reqTypes.getCount(); i++) {
			l.add(reqTypes.getItem(new Integer(i), 3));
		}
		return (_ReqType[]) l.toArray(new _ReqType[0]);
	}

	public static _AttrValue[] collectionToArray(_AttrValues attrs) throws IOException {
		ArrayList l = new ArrayList();
		for (int i = 1; i <= attrs.getCount(); i++) {
			l.add(attrs.getItem(new Integer(i), 2));
		}
		return (_AttrValue[]) l.toArray(new _AttrValue[0]);
	}

	public static _ListItemValue[] collectionToArray(_ListItemValues listitems) throws IOException {
		ArrayList l = new ArrayList();
		for (int i = 1; i <= listitems.getCount(); i++) {
			l.add(listitems.getItem(new Integer(i), 2));
		}
		return (_ListItemValue[]) l.toArray(new _ListItemValue[0]);
	}

	public static _Revision[] collectionToArray(_Revisions revisions) throws IOException {
		ArrayList l = new ArrayList();
		for (int i = 1; i <= revisions.getCount(); i++) {
			l.add(revisions.getItem(new Integer(i), 2));
		}
		return (_Revision[]) l.toArray(new _Revision[0]);
	}
	
}
