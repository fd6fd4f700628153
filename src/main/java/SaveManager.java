/*
 * Keeps per-name totals in the record store "soccerData" as strings "name:a@b#c". addRecord
 * appends a new record; updateRecord adds three deltas to the counts of the first record among ids
 * 1 to 10 whose name matches; clearRecords resets each of those ids with a positive count sum to
 * the country name at the matching index with zero counts. Each method opens the store itself and
 * closes it on success.
 */
import javax.microedition.rms.RecordStore;

public class SaveManager {
    PenaltyGame owner ;
    int slot ;
    int maxRecords=5 ;
    RecordStore store ;
    byte[] recordBytes;
    byte[] outBytes;
    byte[] tempBytes;
    int recordIndex ;
    boolean opened,dirty ;
    String storeName ;
    public SaveManager( PenaltyGame owner) {
        this.owner = owner ;
        storeName = "soccerData" ;
    }

    public void updateRecord( String name, int a, int b, int c) {
        try {
            int p,p2,p3,i ;
            int a2,b2,c2 ;
            store = RecordStore.openRecordStore(storeName, true);
            // Ids 1 to 10 must exist. A missing id throws into the catch, which closes the store.
            for(  i=1;i<=10;i++) {
                recordBytes = store.getRecord(i);
                String out = new String( recordBytes) ;
                p = out.indexOf(':');
                // The name must match exactly; the break stops after the first match, and no match
                // leaves the store unchanged.
                if( out.substring( 0,p).equals(name) ) {
                    p2 = out.indexOf('@') ;
                    p3 = out.indexOf('#') ;
                    // Example: "Chile:3@1#2" with deltas 1, 0 and 1 is rewritten as "Chile:4@1#3".
                    a2 = Integer.parseInt(out.substring( p+1, p2) )+ a ;
                    b2 = Integer.parseInt(out.substring( p2+1, p3) )+ b ;
                    c2 = Integer.parseInt(out.substring( p3+1 )) + c ;
                    out = name +":"+a2+"@"+b2+"#"+c2 ;
                    outBytes = out.getBytes() ;
                    store.setRecord( i, outBytes, 0, outBytes.length) ;
                    break ;
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            try { store.closeRecordStore(); } catch (Exception e) { }
        }
    }

    public void clearRecords() {
        try {
            int p,p2,p3,i ;
            int a2,b2,c2,score ;
            store = RecordStore.openRecordStore(storeName, true);
            for(  i=1;i<=10;i++) {
                recordBytes = store.getRecord(i);
                String out = new String( recordBytes) ;
                p = out.indexOf(':');
                p2 = out.indexOf('@') ;
                p3 = out.indexOf('#') ;
                a2  = Integer.parseInt( out.substring( p+1, p2 )) ;
                b2  = Integer.parseInt( out.substring( p2+1, p3 )) ;
                c2  = Integer.parseInt( out.substring( p3+1 )) ;
                score = a2+b2+c2 ;
                // Records already at zero are not rewritten; id i takes countryNames[i-1], so the
                // store's first ten records are expected to follow that array's order.
                if( score > 0) {
                    out = owner.game.countryNames[i-1] +":"+0+"@"+0+"#"+0 ;
                    outBytes = out.getBytes() ;
                    store.setRecord( i, outBytes, 0, outBytes.length) ;
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            try { store.closeRecordStore(); } catch (Exception e) { }
        }
    }

    /**
     * There is no check for an existing name, so two calls store two records; failures are
     * ignored.
     */
    public void addRecord( String name, String a, String b, String c) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String out = name + ":" + a + "@" + b + "#" + c ;
             outBytes = out.getBytes() ;
            store.addRecord(outBytes, 0, outBytes.length) ;
            store.closeRecordStore();
        } catch (Exception ex) {

        }
    }
}
